% Backward rules of the Stage sensor robots job.
% Facts posted by the apps: position(T,Robot,X,Y) (X, Y rounded), motion(T,X,Y),
% snapshot(Ti,St,Nd,Ts,X,Y,Image), delivered(Ti,Td,Nd,Image,Robot).
% Goals for the devices, posted when they fail here: move(Ti,Id,Gx,Gy,Deadline,Robot,X,Y),
% takesnapshot(Ti,St,Nd,Deadline,X,Y), deliver(Ti,Td,Nd,Image,Robot).

% interest(Ti,I,R): robot R gets an image I of the point where a motion was seen.
interest(Ti, I, R) :- delivered(Ti, Td, Nd, I, R).
interest(Ti, I, R) :- trigger(Tm, X, Y), snapshot(Ti, St, Nd, Ts, X, Y, I), !, deliver(Ti, Ts, Nd, I, R).
interest(Ti, I, R) :- trigger(Tm, X, Y), observe(Ti, X, Y, R).

% observe(Ti,X,Y,R): a robot other than R at (X,Y) takes a snapshot there before its position is
% 10 time units old; else the first robot other than R goes there.
observe(Ti, X, Y, R) :- position(Tp, C, X, Y), C \== R, !, takesnapshot(Ti, Tp, 1, Tp + 10, X, Y).
observe(Ti, X, Y, R) :- findall(C, (position(_, C, _, _), C \== R), Cs), member(C, Cs), !, move(Ti, 1, X, Y, Ti + 1000, C, X, Y).
