/*
 * Collects text output as a fixed number of rows, each built one character at a time. Callers call
 * startRow, then append or appendChar at most columnCount times, then finishRow, which stores the
 * buffered text as that row. toString joins the rows, each followed by a newline. The row buffer
 * and currentRow carry state between these calls, so rows are filled one at a time.
 */
package com.galnovan.phototext.imageproc.asciiart;

public class AsciiGrid {

    private final int rowCount;
    private final int columnCount;
    /**
     * Holds finished rows; a row that is never finished stays null.
     */
    private String[] rows;

    private StringBuilder rowBuffer;
    /**
     * Stays -1 until the first startRow, so finishRow before any row is started throws.
     */
    private int currentRow = -1;

    public AsciiGrid(int rowCount, int columnCount) {
        rowBuffer = null;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.rows = new String[rowCount];
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Formats the char as a one-character string so it passes append's length check.
     */
    public void appendChar(char c) {
        append(String.format("%c", c));
    }

    /**
     * Starting a new row drops any unfinished buffer from the previous row.
     */
    public void startRow(int rowIdx) {
        if (rowIdx >= rowCount) {
            String fmt = "bad row %d when numRows is %d";
            throw new IllegalArgumentException(String.format(fmt, rowIdx, rowCount));
        }

        currentRow = rowIdx;
        rowBuffer = new StringBuilder(columnCount);
    }

    /**
     * Each call must add exactly one character, and the call after columnCount of them throws;
     * calling before startRow fails because rowBuffer is null.
     */
    public void append(String s) {
        if (s.length() != 1) {
            String fmt = "expected string of length 1, got %s with length %d";
            throw new IllegalArgumentException(String.format(fmt, s, s.length()));
        }

        rowBuffer.append(s);

        if (rowBuffer.length() > columnCount) {
            String fmt = "number of columns has exceeded %d when appending to row";
            throw new RuntimeException(String.format(fmt, columnCount, currentRow));
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getRow(int rowIdx) {
        return rows[rowIdx];
    }

    /**
     * Clears the buffer, so a further append before the next startRow fails.
     */
    public void finishRow() {
        if (currentRow < 0 || currentRow >= rowCount) {
            String fmt = "cannot complete row %d, when numRows is %d";
            throw new RuntimeException(String.format(fmt, currentRow, rowCount));
        }

        rows[currentRow] = rowBuffer.toString();
        rowBuffer = null;
    }

    /**
     * Row capacity is column count plus one for newline when converting to
     * string
     * 
     * @return Total capacity
     */
    public int capacity() {
        // For 4 columns and 3 rows this gives (4 + 1) * 3 = 15.
        return (columnCount + 1) * rowCount;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder((columnCount + 1) * rowCount);
        for (int row = 0; row < rowCount; ++row) {
            b.append(getRow(row));
            b.append("\n");
        }
        return b.toString();
    }
}
