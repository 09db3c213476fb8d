% Forward rules of the pn sensor robots job.
% A motion seen at a place triggers an observation of that place.
trigger(T, P) :- motion(T, P).
