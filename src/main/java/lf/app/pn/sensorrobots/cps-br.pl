% Backward rules of the pn sensor robots job.
% Facts posted by the apps: adjacent(P,Q), position(T,Robot,P), motion(T,P),
% snapshot(Ti,St,Nd,Ts,P,Image), delivered(Ti,Td,Nd,Image,Robot).
% Goals for the devices, posted when they fail here: move(Ti,St,Nd,Seq,Deadline,Robot,From,To),
% takesnapshot(Ti,St,Nd,Deadline,P,Robot), deliver(Ti,Td,Nd,Image,Robot).
% Robots in the same or in adjacent places are in contact; the others are not.

% interest(Ti,I,R): robot R gets an image I of the place where a motion was seen.
interest(Ti, I, R) :- delivered(Ti, Td, Nd, I, R).
interest(Ti, I, R) :- trigger(Tm, P), snapshot(Ti, St, Nd, Ts, P, I), !, bring(Ti, Ts, Nd, I, R).
interest(Ti, I, R) :- trigger(Tm, P), observe(Ti, P, R).

% observe(Ti,P,R): a robot at P takes a snapshot there before its position is 10 time units old;
% else the robot other than R nearest to P takes the next step towards it (Seq = -steps left).
observe(Ti, P, R) :- position(Tp, C, P), !, takesnapshot(Ti, Tp, 1, Tp + 10, P, C).
observe(Ti, P, R) :- nearest(P, R, C, Q, N, L), !, S is 0 - L, move(Ti, Ti, 1, S, Ti + 1000, C, Q, N).

% bring(Ti,Ts,Nd,I,R): the image is delivered to R once another robot is in contact with R; until
% then the robot nearest to R takes the next step back towards it (Seq = 10 - steps left, so the
% way back wins over the way out).
bring(Ti, Ts, Nd, I, R) :- position(_, R, P), nearest(P, R, C, Q, N, L), L > 1, !, S is 10 - L, move(Ti, Ts, 1, S, Ts + 1000, C, Q, N).
bring(Ti, Ts, Nd, I, R) :- deliver(Ti, Ts, Nd, I, R).

% nearest(P,X,C,Q,N,L): robot C, not X, is at Q, L steps from P, and N is the first step from Q
% to P; no robot but X is nearer.
nearest(P, X, C, Q, N, L) :- findall(Y-Z, (position(_, Y, Z), Y \== X), Cs), member(L, [1, 2, 3, 4]), member(C-Q, Cs), hop(Q, P, N, L), !.

hop(Q, P, P, 1) :- link(Q, P).
hop(Q, P, N, L) :- L > 1, link(Q, N), L1 is L - 1, hop(N, P, _, L1).

link(X, Y) :- adjacent(X, Y).
link(X, Y) :- adjacent(Y, X).
