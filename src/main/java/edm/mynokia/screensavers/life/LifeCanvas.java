/*
 * Runs Conway's Game of Life as a screensaver on a grid of 6-pixel cells that wraps at the edges,
 * with a strip two cells high at the bottom for the generation count and a "Redraw" label. Each
 * animate call computes one generation from thisLife into nextLife and swaps the arrays, so no
 * allocation happens per step. paint redraws the whole screen in order: background and grid lines,
 * then every cell, then the info strip.
 */
package edm.mynokia.screensavers.life;

import com.nokia.mid.ui.DeviceControl;

import edm.mynokia.MIDletMyNokia;
import edm.utils.AnimatedCanvas;

import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LifeCanvas extends AnimatedCanvas {
	private final MIDletMyNokia parent;
    private boolean nextLife[][];
    private boolean thisLife[][];
    private int _aliveColor;
    private int _cellColumns;
    private int _cellRows;
    private int _cellSize;
    private Graphics _g;
    private int _generation;
    private Image _image;
    private Random _rnd;
    private int _deadColor;
    private int _delay;
    private Command _exitCommand;
    private Command _redrawCommand;


	public LifeCanvas(final MIDletMyNokia parent) {
		this.parent = parent;
		_delay = 25;  
		_aliveColor = 0x000000;
		_deadColor = 0xFFFFFF;
		_cellSize = 6;
		_cellColumns = getWidth() / _cellSize;
		// Two cell heights are kept below the grid for the info strip; a 128x128 canvas gives 21
		// columns and (128 - 12) / 6 = 19 rows.
		_cellRows = (getHeight() - _cellSize * 2) / _cellSize;

		thisLife = new boolean[_cellColumns][_cellRows];
		nextLife = new boolean[_cellColumns][_cellRows];

		// Seeded from the current time, so each launch starts from a different pattern.
		_rnd = new Random(new Date().getTime());

		_generation = 0;
		_aliveColor = 0x337722;
		
        randomise();
	}

    public void animate() {
        nextGeneration();
    }
    
	/**
	 * Besides the exit and backlight keys, one key code reseeds the board through randomise.
	 */
	public void keyPressed(final int keyCode) {
		switch (keyCode) {
		case -7:
		case -5: 
			parent.exitRequested();
			break;
		case -2: 
			DeviceControl.setLights(0, 0);
			break;
		case -1:
			DeviceControl.setLights(0, 100);
			break;
		case -6: 
			randomise();
			break;
		}
	}


    public void randomise() {
        _generation = 0;

        // Each cell is alive with even odds; >>> 1 clears the sign bit so % 2 yields 0 or 1 and
        // never -1.
        for (int column = 0; column < _cellColumns; column++)
            for (int row = 0; row < _cellRows; row++)
                thisLife[column][row] = (_rnd.nextInt() >>> 1) % 2 == 1;
    }


    protected void paint(final Graphics g) {
        // The Graphics is kept in _g for the three helpers, which must run in this order so the
        // cells and info strip cover the background.
        _g = g;
        drawGrid();
        drawCells();
        drawInfo();
    }


    private void drawCells() {
        for (int column = 0; column < _cellColumns; column++) {
            for (int row = 0; row < _cellRows; row++) {
                _g.setColor(thisLife[column][row] ? _aliveColor : _deadColor);
                // Cells are inset by 2 pixels and drawn 4 pixels wide so the grid lines stay
                // visible; cell (1,0) fills x 8..11, y 2..5.
                _g.fillRect(column * _cellSize + 2, row * _cellSize + 2, _cellSize - 2, _cellSize - 2);
            }
        }
    }


    private void drawGrid() {
        _g.setColor(0xFFFFFF);
        _g.fillRect(0, 0, getWidth(), getHeight());

        _g.setColor(0xEEEEEE);

        // Both loops run one past the count to draw the closing line at the right and bottom edge.
        for (int column = 0; column < _cellColumns + 1; column++)
            _g.drawLine(column * _cellSize, 0, column * _cellSize, _cellRows * _cellSize);

        for (int row = 0; row < _cellRows + 1; row++)
            _g.drawLine(0, row * _cellSize, _cellColumns * _cellSize, row * _cellSize);
    }


    private void drawInfo() {
        _g.setColor(0xFFFFFF);
        _g.fillRect(0, getHeight() - _cellSize * 2, getWidth(), getHeight());

        _g.setColor(0x000000);

        // The counter increments on every paint, so it counts repaints rather than calls to
        // nextGeneration.
        _g.drawString("G: " + (++_generation), getWidth(), getHeight() - _cellSize * 2, Graphics.RIGHT | Graphics.TOP);
        _g.drawString("Redraw", 0, getHeight() - _cellSize * 2, Graphics.LEFT | Graphics.TOP);
    }


    private int findNeighbours(final int column, int row) {
        int n = 0;
        // wrap around the edges of the grid
        int right = (column + 1) % _cellColumns;
        // Adding _cellColumns keeps the operand non-negative, so column 0 gives left =
        // _cellColumns - 1 rather than -1; top works the same way for rows.
        int left = (_cellColumns + column - 1) % _cellColumns;
        int bottom = (row + 1) % _cellRows;
        int top = (_cellRows + row - 1) % _cellRows;

        if (thisLife[left][top])
            n++;

        if (thisLife[left][row])
            n++;

        if (thisLife[left][bottom])
            n++;

        if (thisLife[column][top])
            n++;

        if (thisLife[column][bottom])
            n++;

        if (thisLife[right][top])
            n++;

        if (thisLife[right][row])
            n++;

        if (thisLife[right][bottom])
            n++;

        return n;
    }


    private void nextGeneration() {
        for (int column = 0; column < _cellColumns; column++)
            for (int row = 0; row < _cellRows; row++) {
                int n = findNeighbours(column, row);
                // Conway's rules: fewer than 2 or more than 3 neighbours clears the cell, 2 keeps
                // its state, 3 makes it alive; every cell of nextLife is written, so no stale
                // value survives the swap.
                if (n <= 1)
                    nextLife[column][row] = false;
                if (n == 2)
                    nextLife[column][row] = thisLife[column][row];
                if (n == 3)
                    nextLife[column][row] = true;
                if (n >= 4)
                    nextLife[column][row] = false;
            }

        // All counts read thisLife only, so updates within one generation never affect each other;
        // the swap reuses the old array as the next buffer.
        boolean tmp[][] = thisLife;
        thisLife = nextLife;
        nextLife = tmp;
    }
}
