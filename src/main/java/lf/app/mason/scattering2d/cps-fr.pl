% Forward rules of the scattering job: none, the interest goals are solved by the backward rules.
