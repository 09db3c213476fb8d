% Forward rules of the nqueens job: none, the goal is solved by the backward rules alone.
