% Forward rules of the factorial job: none, the goal is solved by the backward rules alone.
