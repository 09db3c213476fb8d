% Backward rules of the scattering job.
% Facts posted by the apps: position(T,Robot,X,Y), delivered(Ti,Td,Nd,What,Robot).
% Goals for the devices, posted when they fail here: move(Ti,Tp,Tmc,Ttot,Ttarget,Robot,X,Y),
% deliver(Ti,Td,Nd,What,Robot).

% interest(Ti,I,R): robot R is scattered, no other robot nearer than 50; I is where it stands. Until
% then R steps 20 to 80 away from a robot near it, on each axis.
interest(Ti, I, R) :- delivered(Ti, Td, Nd, I, R).
interest(Ti, I, R) :- position(T, R, X, Y), \+ close(R, X, Y, _, _), !, deliver(Ti, Ti, 1, scattered(X, Y), R).
interest(Ti, I, R) :- position(T, R, X, Y), close(R, X, Y, X2, Y2), !, myrandom(A), myrandom(B),
    away(X, X2, A, Xt), away(Y, Y2, B, Yt), move(Ti, T, 1, 1, T + 10, R, Xt, Yt).

% close(R,X,Y,X2,Y2): another robot stands at (X2,Y2), nearer than 50 to (X,Y).
close(R, X, Y, X2, Y2) :- position(_, R2, X2, Y2), R2 \== R, D is (X2 - X) * (X2 - X) + (Y2 - Y) * (Y2 - Y), D < 2500.

% away(X,X2,A,Xt): Xt is 20 to 80 further from X2 than X is (A in [0,1) sets how far).
away(X, X2, A, Xt) :- X >= X2, !, Xt is X + 20 + 60 * A.
away(X, X2, A, Xt) :- Xt is X - 20 - 60 * A.
