% Backward rules of the factorial job: factorial(N,F) holds when F is N!.
factorial(0, 1).
factorial(N, F) :- N > 0, N1 is N - 1, factorial(N1, F1), F is N * F1.
