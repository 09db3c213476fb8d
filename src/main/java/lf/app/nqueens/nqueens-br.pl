% Backward rules of the nqueens job: safe_layout(Qs,L) holds when L, a permutation of the
% columns Qs, places one queen per row so that no two queens attack each other.
safe_layout(Qs, L) :- permutation(Qs, L), safe(L).

permutation([], []).
permutation(L, [H|T]) :- select(H, L, R), permutation(R, T).

select(X, [X|T], T).
select(X, [H|T], [H|R]) :- select(X, T, R).

safe([]).
safe([Q|Qs]) :- no_attack(Q, Qs, 1), safe(Qs).

no_attack(_, [], _).
no_attack(Q, [Q1|Qs], D) :- Q1 =\= Q + D, Q1 =\= Q - D, D1 is D + 1, no_attack(Q, Qs, D1).
