/*
 * Holds a row and column pair, both 0 until assigned, together with the BoardView passed in.
 */
package com.galririx.games;

final class Position {

    int row;
    int column;
    private BoardView owner;

    Position(BoardView view) {
        this.owner = view;
    }
}
