% Forward rules of the Stage sensor robots job.
% A motion seen at a point triggers an observation of that point.
trigger(T, X, Y) :- motion(T, X, Y).
