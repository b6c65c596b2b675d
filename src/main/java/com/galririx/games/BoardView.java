/*
 * A custom Android view that holds one minesweeper game's board state, draws it from prebuilt
 * bitmaps and turns touches into game moves. onTouchEvent first records the touch point and the
 * cell under it, then hands the event to a GestureDetector whose callbacks act on those fields:
 * onDown starts the game or presses a control, onSingleTapUp places mines on the first tap and
 * then reveals, marks or chords, onLongPress cycles marks, and onScroll pans. The two
 * [column][row] arrays cellStates and cellValues are shared by the reveal, chord and drawing code,
 * and openCell is the single point where a loss or a win is set. Sizes are scaled once in the
 * constructor from a 480x800 reference layout, and updateLayout with clampOrigin keeps the board
 * origin inside the visible area after zooming and scrolling.
 */
package com.galririx.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Random;
import java.util.Stack;

/**
 * Custom view that draws and manages the minesweeper board.
 */
public final class BoardView extends View
        implements GestureDetector.OnGestureListener {

    //未挖开，插旗，问号
    private static final int BOXEMPTY = 0, FLAG = 10, QUESTION = 11,

    //1-8为周围雷数，9代表周围无雷的空白块
    BLANK = 9,

    //雷
    MINE = 12,

    //挖开雷
    MINEDEATH = 13,

    //误插旗
    MINEFLAG = 14;

    /**
     * Length of the shrink-in animation for a newly marked cell; onDraw compares the time since
     * animStartTime against it.
     */
    private static final int ANIM_LENGTH_MILIS = 120;

    //状态表示
    private static final int STATE_SHOWING = 16,
    				STATE_PLAYING = STATE_SHOWING + 1, STATE_WON = STATE_PLAYING + 1, STATE_LOST = STATE_WON + 1;

    //-1 代表已挖开，0 代表未挖开
    private static final int Cell_State_OPEN = -1,
    		Cell_State_CLOSED = 0;

    //行、列、雷数。
    private int columns = 11, rows = 11, mineTotal = 10, unrevealedCount;

    /**
     * Mines minus flags placed, so it drops below zero once flags outnumber mines; onDraw then
     * shows a minus sign.
     */
    private long minesLeft;

    /**
     * Cell under the last touch, recomputed on every event by onTouchEvent; -1 when the touch lies
     * outside the board.
     */
    private int selectedRow, selectedColumn;

    /**
     * Moves from STATE_SHOWING to STATE_PLAYING on the first board press, then to STATE_WON or
     * STATE_LOST inside openCell; reset sets it back to STATE_SHOWING.
     */
    private int gameState = STATE_SHOWING;

    /**
     * minesPlaced stays false until the first tap, so mines are laid around that tap. firstMove
     * stops updateLayout from re-centering the origin on its first run after reset.
     */
    private boolean flagMode = false, minesPlaced = false, firstMove = true;

    /**
     * Set when a mark animation starts and cleared by onDraw once ANIM_LENGTH_MILIS has passed.
     */
    boolean animating;

    /**
     * Scratch reference reused by revealCell while it fills cellStack.
     */
    private Position currentCell;

    /**
     * Work stack for the blank-cell spread; revealCell always clears it before returning.
     */
    private Stack<Position> cellStack = new Stack<>();

    /**
     * Both arrays are indexed [column][row]. cellStates: -1 open, 0 closed, FLAG flagged, QUESTION
     * question mark, and MINEDEATH or MINEFLAG after a loss. cellValues: all 0 until mines are
     * placed, then 1-8, BLANK or MINE.
     */
    private int[][] cellStates, cellValues;

    /**
     * Bitmap arrays for digits, faces and buttons, and cells.
     */
    private Bitmap[] digitBitmaps, faceBitmaps, cellBitmaps;

    /**
     * startTime is the wall clock at the first board press. animStartTime is the wall clock when
     * the latest mark animation began.
     */
    private long startTime, animStartTime;

    /**
     * Elapsed play time in tenths of a second, as in (now - startTime) / 100, so 1234 means 123.4
     * s.
     */
    long elapsedTime;

    Activity activity;

    //gesture detection
    private GestureDetector gestureDetector;
    
    // Board origin.
    private float originX, originY;

    //屏幕缩放比例
    private float scaleY;
    /**
     * Ratio of the real display size to the 480x800 reference; every layout value is multiplied by
     * it in the constructor.
     */
    private float scaleX;

    /**
     * Cell edge in pixels. baseCellSize is the unzoomed size and cellSize the current zoom, kept
     * between minCellSize and maxCellSize.
     */
    private float baseCellSize = 48, cellSize;

    //face大小
    private float faceWidth = 118, faceHeight = 96;
    //扫雷界面大小
    private float boardPixelWidth, boardPixelHeight, boardAreaWidth, boardAreaHeight;

    /**
     * How far the board is larger than its area: positive allows scrolling, zero or negative means
     * the board fits and is centered.
     */
    private float scrollRangeX, scrollRangeY;

    /**
     * The counter's four digits are laid out from counterX, each digitWidth + digitGap to the
     * right of the previous one.
     */
    private int counterDigitWidth, counterDigitHeight, counterX, counterY,
            counterDigitGap;

    /**
     * Default timer layout; the constructor sets the same values again and then scales them.
     */
    private int timerDigitWidth = 24, timerDigitHeight = 36, timerX = 438 - timerDigitWidth * 4, timerY = 16,
            timerDigitGap = 6;

    //声音按钮位于计时器下方
    private int soundButtonWidth = 49, soundButtonHeight = 53, soundButtonX = 468 - soundButtonWidth,
            soundButtonY = timerY + timerDigitHeight + 14;


    //视图大小
    private int viewWidth = 480, viewHeight = 800;

    /**
     * Margins around the board in reference pixels, scaled in the constructor.
     */
    private float topMargin, bottomMargin, leftMargin, rightMargin;

    /**
     * The board area's top-left corner and its insets from the bottom and right edges of the view.
     */
    private float boardTopY, boardBottomInset, boardLeftX, boardRightInset;

    private float bottomLeftWidth;

    private float topPanelWidth, topPanelHeight, bottomPanelHeight;


    private float bottomButtonWidth, bottomButtonHeight;


    /**
     * Each zoom-out multiplies cellSize by zoomStep and each zoom-in divides by it, so 0.5 halves
     * or doubles the cell size.
     */
    private float zoomStep = 0.5f, maxCellSize, minCellSize;

    /**
     * True from a press on the board until ACTION_UP; onDraw shows a different face while it is
     * set.
     */
    private boolean pressing = false;

    private PointF downPoint = new PointF();

    /**
     * Last touch position; onTouchEvent writes it before the gesture callbacks read it.
     */
    private float touchX, touchY;

    //用于调整缩放的中心位置
    private PointF centerPoint = new PointF();
    /**
     * Screen point the board is zoomed about: the middle of the board area.
     */
    private float centerY;
    private float centerX;
    /**
     * Fractional row and column kept at the board-area center, read by updateLayout to re-center
     * after a zoom.
     */
    private float scrollRowF = 0, scrollColF = 0;


    /**
     * Result dialog and its name field, built by showResultDialog; they have package access.
     */
    Dialog dialog;
    EditText nameInput;

    // For dialog.
    private View dialogView;

    private TextView scoreText;

    private TextView timeText;

    private ImageButton okButton;

    private ImageButton cancelButton;
    
    private ImageButton closeButton;

    private Paint paint;

    /**
     * One listener shared by the buttons of both result dialog layouts.
     */
    private OnClickListener clickListener = new ScoreDialogClickListener(this);

    /**
     * Receives message 0 from startTimer and the delayed redraw messages sent when a mark
     * animation starts.
     */
    private RefreshHandler timerHandler = new RefreshHandler(this);

    /**
     * Source of the random mine positions chosen on the first tap.
     */
    private Random random = new Random();		//随机布雷

    //创建一个BoardView
    public BoardView(Context context) {
		// The view cannot exist without an activity; all sizes below must be set before reset
		// runs, because reset calls updateLayout, which reads the board area.
		super(context);
		
		// The context is cast to NewGame, so the view can only be created from that activity.
		activity = (NewGame) context;
		
		// Receive number of rows and columns (etc.) from the menu.
	    rows = MMenu.rows;
	    // Board dimensions and mine count are read from static fields of MMenu at construction; a
	    // later change there only applies to a new view.
	    columns = MMenu.columns;
	    mineTotal = MMenu.mineTotal;
		
		paint = new Paint();
		paint.setARGB(255, 0, 255, 0);
		paint.setTextSize(24);
		
		// No cell is selected until the first touch.
		selectedColumn = selectedRow = -1;

		// The bitmap arrays come from static fields of MineApplication and are indexed directly by
		// cell state and value.
		digitBitmaps = MineApplication.extraBitmaps;
		faceBitmaps = MineApplication.baseBitmaps;
		cellBitmaps = MineApplication.themeBitmaps;
		
		// This view is its own listener, so the detector calls onDown, onSingleTapUp, onLongPress
		// and onScroll below.
		gestureDetector = new GestureDetector(this);
		
		// Values from here on are in 480x800 reference pixels and are scaled further down.
		baseCellSize = 48;

		// View items are relative to base cell size.
		faceWidth = 118;
		faceHeight = 96;

		topPanelWidth = 205;
		topPanelHeight = 80;

		bottomLeftWidth = 128;
		bottomPanelHeight = 126;

		bottomButtonWidth = 84;
		bottomButtonHeight = 84;

		counterDigitWidth = 24;
		counterDigitHeight = 36;
		counterX = 24;
		counterY = 16;
		counterDigitGap = 6;

		timerDigitWidth = 24;
		timerDigitHeight = 36;
		timerX = 438 - (4 * timerDigitWidth);
		timerY = 16;
		timerDigitGap = 6;

		topMargin = 26;
		bottomMargin = 24;
		leftMargin = 20;
		rightMargin = 20;

		// The board starts below the face row and ends above the bottom button panel.
		boardTopY = topMargin + faceHeight;
		boardBottomInset = bottomMargin + bottomPanelHeight;
		boardLeftX = leftMargin;
		boardRightInset = rightMargin;
		
		zoomStep = 0.5f;

		cellSize = baseCellSize;
		// Zoom can go from half to twice the base cell size.
		maxCellSize = (int) (baseCellSize * 2);
		minCellSize = baseCellSize / 2;

		// Frequently used values (accommodated for scaling).
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The scale factors compare the full display size with the 480x800 reference; on a
		// 720x1280 display both are 1.5.
		viewWidth = display.getWidth();
		viewHeight = display.getHeight();
		scaleX = viewWidth / 480.0f;
		scaleY = viewHeight / 800.0f;

		// Move items around according to size of the display.
		faceWidth *= scaleX;
		faceHeight *= scaleY;

		topPanelWidth *= scaleX;
		topPanelHeight *= scaleY;

		// bottomLeftWidth and the bottom buttons scale with scaleY only, so their shape follows
		// the height ratio.
		bottomLeftWidth *= scaleY;
		bottomPanelHeight *= scaleY;

		bottomButtonWidth *= scaleY;
		bottomButtonHeight *= scaleY;

		counterX = (int) (counterX * scaleX);
		counterY = (int) (counterY * scaleY);
		counterDigitWidth = (int) (counterDigitWidth * scaleX);
		counterDigitHeight = (int) (counterDigitHeight * scaleY);
		counterDigitGap = (int) (counterDigitGap * scaleX);

		timerX = (int) (timerX * scaleX);
		timerY = (int) (timerY * scaleY);
		timerDigitWidth = (int) (timerDigitWidth * scaleX);
		timerDigitHeight = (int) (timerDigitHeight * scaleY);
		timerDigitGap = (int) (timerDigitGap * scaleX);
		
		soundButtonX = (int) (soundButtonX * scaleX);
		soundButtonY = (int) (soundButtonY * scaleY);
		soundButtonWidth = (int) (soundButtonWidth * scaleX);
		soundButtonHeight = (int) (soundButtonHeight * scaleY);

		boardTopY *= scaleY;
		boardBottomInset *= scaleY;
		boardLeftX *= scaleX;
		boardRightInset *= scaleX;
		
		// Board area is what is left of the view after the scaled margins and panels; cells
		// outside it are clipped when drawn.
		boardAreaWidth = viewWidth - boardLeftX - boardRightInset;
	    boardAreaHeight = viewHeight - boardTopY - boardBottomInset;
		
		// Cells stay square, scaled by scaleX alone; with scaleX 1.5 the base cell is 72 px, the
		// smallest 36 and the largest 144.
		baseCellSize *= scaleX;
		cellSize = baseCellSize;
		maxCellSize *= scaleX;
		minCellSize *= scaleX;

		// reset builds the arrays and the first layout, so it must run after every size above is
		// final.
		reset();

		// Needed for touch events.
		setFocusable(true);
    }
    
    /**
     * Maps a screen x to a column: with originX 20 and cellSize 48, x = 120 gives (120 - 20) / 48
     * = 2. Points left of the board or past the last column give -1.
     */
    private int columnAt(int pixelX) {
        // Checked before the division because int casting rounds toward zero, so a point slightly
        // left of the board would otherwise map to column 0.
        if ((pixelX - originX) < 0) {
            return -1;
        }
        int col = (int) ((pixelX - originX) / cellSize);
        if (col >= columns || col < 0) {
            col = -1;
        }
        return col;
    }
    
    //恢复初始状态
    final void reset() {
        // Starts a fresh game without placing mines; mines are laid by the next first tap.
        // elapsedTime goes to 0, and startTimer only reschedules itself while the state is
        // STATE_PLAYING.
        gameState = STATE_SHOWING;
        revealedThisTap = 0;
        elapsedTime = 0;
        flagMode = false;
        minesPlaced = false;
        firstMove = true;
    
        minesLeft = mineTotal;
        // Safe cells still to open; openCell counts it down and declares a win at zero. An 11x11
        // board with 10 mines starts at 111.
        unrevealedCount = (columns * rows) - mineTotal;
    
        // New zeroed arrays mean every cell is closed (0) and every value is 0 until mines are
        // placed.
        cellStates = new int[columns][rows];
        cellValues = new int[columns][rows];
    
        // Zoom returns to the base size and the origin to the board's top-left corner; with
        // firstMove set, updateLayout keeps this origin instead of re-centering.
        cellSize = baseCellSize;

        originX = boardLeftX;
        originY = boardTopY;

        updateLayout();
    }
    
    /**
     * Adds one to a neighbor's mine count during mine placement. Off-board positions are skipped,
     * and mine cells keep the value MINE so it cannot drift into another number.
     */
    private void incrementNeighbor(int col, int row) {
        if (col >= 0 && col < columns && row >= 0 && row < rows) {
            if (cellValues[col][row] != MINE) {
                cellValues[col][row]++;
            }
        }
    }
    
    //显示结束扫雷之后的界面，finishOnly 为 false 时显示可输入名字的成绩对话框
    private void showResultDialog(boolean finishOnly) {
    	// finishOnly picks the layout: false shows the dialog with a name field and save and
    	// restart buttons, true shows the one with only a close button.
    	LayoutInflater factory= activity.getLayoutInflater();
    	if (!finishOnly) {
	    	dialogView = factory.inflate(R.layout.windialog, null);
	    	
	    	scoreText = (TextView) dialogView.findViewById(R.id.windialog_tvtime);
	    	nameInput = (EditText) dialogView.findViewById(R.id.windialog_etname);
	    	okButton = (ImageButton) dialogView.findViewById(R.id.windialog_btnsave);
	    	cancelButton = (ImageButton) dialogView.findViewById(R.id.windialog_btnrestart);
	    	
	    	// elapsedTime is in tenths, so 1234 prints as 123.4s.
	    	scoreText.setText(elapsedTime / 10 + "." + elapsedTime % 10 + "s");
	
	    	okButton.setOnClickListener(clickListener);
	    	cancelButton.setOnClickListener(clickListener);
    	} else {
    		dialogView = factory.inflate(R.layout.windialog2, null);
    	
	    	timeText = (TextView) dialogView.findViewById(R.id.windialog2_tvtime);
	    	closeButton = (ImageButton) dialogView.findViewById(R.id.windialog2_btnok);
	    	
	    	timeText.setText(elapsedTime / 10 + "." + elapsedTime % 10 + "s");
	
	    	closeButton.setOnClickListener(clickListener);
    	}
    	
	    // The dialog gets the NobackDialog style and is shown at once; the buttons' clickListener
	    // handles what follows.
	    dialog = new Dialog(activity, R.style.NobackDialog); 
	    dialog.setContentView(dialogView);
	    dialog.show();
    }
    
    /**
     * Same mapping as columnAt along the vertical axis, with -1 above or below the board.
     */
    private int rowAt(int pixelY) {
        if ((pixelY - originY) < 0) {
            return -1;
        }
        int row = (int) ((pixelY - originY) / cellSize);
        if (row >= rows || row < 0) {
            row = -1;
        }
        return row;
    }
    
    //插了旗的格子返回1，否则返回0
    private int isFlagged(int col, int row) {
        // Returns 1 or 0 rather than a boolean so chordOpen can add up the eight neighbors;
        // off-board positions count as unflagged.
        if (col >= 0 && col < columns && row >= 0 && row < rows) {
            return cellStates[col][row] == FLAG ? 1 : 0;
        }
        return 0;
    }
    
    //按当前格子大小重新计算雷区，并以中心格为缩放中心
    private void updateLayout() {
        // Board size in pixels at the current zoom; an 11-column board at cellSize 48 is 528 px
        // wide.
        boardPixelWidth = (int) (cellSize * columns);
        boardPixelHeight = (int) (cellSize * rows);
    
        // With a board area 440 px wide and a 528 px board, scrollRangeX is 88, so originX may
        // range from boardLeftX - 88 to boardLeftX.
        scrollRangeX = boardPixelWidth - boardAreaWidth;
        scrollRangeY = boardPixelHeight - boardAreaHeight;
    
        // The zoom center is the view's horizontal middle and the vertical middle of the board
        // area.
        centerX = viewWidth / 2;
        centerY = boardTopY + boardAreaHeight / 2;

        centerPoint.set(centerX, centerY);
    
        // After the first layout, the origin is moved so the cell at scrollColF/scrollRowF has its
        // middle on the center point, so zooming keeps the same cell in view.
        if (!firstMove) {
            originX = centerX - (int) ((scrollColF + 0.5f) * cellSize);
            originY = centerY - (int) ((scrollRowF + 0.5f) * cellSize);
        } else {
            // Cleared here on the first run after reset, so the top-left origin set by reset is
            // only clamped.
            firstMove = false;
        }
        
        // Clamping also recomputes scrollColF and scrollRowF, which the next zoom uses.
        clampOrigin();
    }
    
    /**
     * Returns 1 only for a cell in the closed state 0; flagged, question-marked and open cells,
     * and off-board positions, return 0.
     */
    private int isClosed(int col, int row) {
        if (col < 0 || row < 0 || col >= columns || row >= rows) {
            return 0;
        }
        return cellStates[col][row] == Cell_State_CLOSED ? 1 : 0;
    }
    
    //在滚动或缩放后，把雷区限制在显示范围内
    private void clampOrigin() {
        // When the board is narrower than its area, scrollRangeX is negative and subtracting half
        // of it centers the board; otherwise the origin is held between the left edge and left
        // edge minus the overflow.
        if (scrollRangeX <= 0) { 
            originX = boardLeftX - scrollRangeX / 2;
        } else {
            if (originX <= (boardLeftX - scrollRangeX)) {
                originX = (boardLeftX - scrollRangeX);
            } else if (originX >= boardLeftX) {
                originX = boardLeftX;
    		}
    	}
        // The vertical axis works the same way, with centering only once firstMove has been
        // cleared.
        if (scrollRangeY < 0) {
            if (!firstMove) {
                originY = boardTopY - scrollRangeY / 2;
            }
    	} else if (scrollRangeY >= 0) {
    	    if (originY >= boardTopY) {
    	    	originY = boardTopY;
    	    } else if (originY < (boardTopY - scrollRangeY)) {
    	    	originY = (boardTopY - scrollRangeY);
    	    }
    	}

    	// Update row and column to be centered.
    	scrollColF = columnAt((int) centerX);
    	// Stores the cell now at the center for the next zoom; either value becomes -1 when the
    	// center lies off the board.
    	scrollRowF = rowAt((int) centerY);
    }
    
    //计算当前位置周围8个格子中未挖开的格子数
    private int countClosedNeighbors(int col, int row) {
        // Sum of isClosed over the eight neighbors; chordOpen uses it to decide where to recurse.
        return isClosed(col - 1, row - 1) + isClosed(col - 1, row)
    	    + isClosed(col - 1, row + 1) + isClosed(col, row - 1)
    	    + isClosed(col, row + 1) + isClosed(col + 1, row + 1)
    	    + isClosed(col + 1, row) + isClosed(col + 1, row - 1);
    }
    
    //更新已用时间，并在100毫秒后再次更新
    final void startTimer() {
        // Does nothing once the game is won, lost or reset, so the chain of delayed messages stops
        // there.
        if (gameState == STATE_PLAYING) {
            // Dividing milliseconds by 100 gives tenths of a second.
            elapsedTime = (System.currentTimeMillis() - startTime) / 100;
            // Removing any pending message 0 first keeps at most one timer message queued.
            timerHandler.removeMessages(0);
            timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), 100);
        }
    }
    
    //周围插旗数等于数字时，挖附近的格子
    private void chordOpen(int col, int row) {
        // The flags around the cell must equal its number.
        // BLANK is 9 and MINE is 12, so neither can match eight neighbors; only numbered cells
        // chord.
        if (col >= 0 && col < columns && row >= 0 && row < rows
    	    && (isFlagged(col - 1, row - 1) + isFlagged(col - 1, row)
    		    + isFlagged(col - 1, row + 1) + isFlagged(col, row - 1)
    		    + isFlagged(col, row + 1) + isFlagged(col + 1, row + 1)
    		    + isFlagged(col + 1, row) + isFlagged(col + 1, row - 1) == cellValues[col][row])) {
            // revealCell ignores off-board, open and flagged positions, so each neighbor can be
            // passed as is; a closed mine here ends the game through openCell.
            revealCell(col - 1, row - 1);
            revealCell(col - 1, row);
            revealCell(col - 1, row + 1);
            revealCell(col, row - 1);
            revealCell(col, row + 1);
            revealCell(col + 1, row - 1);
            revealCell(col + 1, row);
            revealCell(col + 1, row + 1);

            // Recurse if there are unrevealed neighbors
            if (countClosedNeighbors(col - 1, row - 1) > 0) {
                // Each neighbor that still has closed cells around it gets the same equal-flags
                // test, so opening can continue outward from newly opened numbers.
                chordOpen(col - 1, row - 1);
            }
            if (countClosedNeighbors(col - 1, row) > 0) {
                chordOpen(col - 1, row);
            }
            if (countClosedNeighbors(col - 1, row + 1) > 0) {
                chordOpen(col - 1, row + 1);
            }
            if (countClosedNeighbors(col, row - 1) > 0) {
                chordOpen(col, row - 1);
            }
            if (countClosedNeighbors(col, row + 1) > 0) {
                chordOpen(col, row + 1);
            }
            if (countClosedNeighbors(col + 1, row - 1) > 0) {
                chordOpen(col + 1, row - 1);
            }
            if (countClosedNeighbors(col + 1, row) > 0) {
                chordOpen(col + 1, row);
            }
            if (countClosedNeighbors(col + 1, row + 1) > 0) {
                chordOpen(col + 1, row + 1);
            }
        }
    }
    
    /**
     * Cells opened during the current tap while playing; onSingleTapUp plays a sound when it
     * reaches 2 and then sets it back to 0.
     */
    private int revealedThisTap = 0;
    
    //挖开当前格子，若为空白块则用栈展开周围的格子
    private void revealCell(int col, int row) {
        // Open and flagged cells are left alone; a question-marked cell is opened.
        if (col < 0 || col >= columns || row < 0 || row >= rows
        	|| cellStates[col][row] == Cell_State_OPEN || cellStates[col][row] == FLAG) {
            return;
        }

        // A blank cell has no mine around it, so every neighbor it opens is safe and the spread
        // cannot lose the game.
        if (cellValues[col][row] == BLANK && gameState == STATE_PLAYING) {
            openCell(col, row);
            // Depth-first search.
            currentCell = new Position(this);
            currentCell.column = col;
            currentCell.row = row;
            cellStack.push(currentCell);

            // Each popped blank opens all eight neighbors; only neighbors that were not open
            // before this pass can be pushed, which ends the loop because each cell opens once.
            while (!cellStack.isEmpty()) {
                // Pop cell off stack.
                currentCell = cellStack.pop();
                int tempCol = currentCell.column;
                int tempRow = currentCell.row;

                // Search for blank cells around the current one.
                for (int i = -1; i <= 1; i++) {
                    for (int j = -1; j <= 1; j++) {
                        int c = tempCol + i;
                        int r = tempRow + j;
                        // The >= BOXEMPTY test skips only opened cells (-1). Flagged cells pass
                        // it, but openCell leaves them shut, and only blank neighbors that opened
                        // are pushed to spread further.
                        if ((c >= 0) && (c < columns) && (r >= 0)
                        	&& (r < rows) && (cellStates[c][r] >= BOXEMPTY) && 
                        	(c != tempCol || r != tempRow)) {
                            // Numbered neighbors open but are not pushed, so the opened region
                            // stops at a border of numbers.
                            openCell(c, r);
                            // Requiring the state to be open after openCell skips flagged blanks,
                            // which openCell leaves shut.
                            if (cellValues[c][r] == BLANK && cellStates[c][r] == Cell_State_OPEN
                            	&& gameState == STATE_PLAYING) {
                                // Push new cell onto stack.
                                currentCell = new Position(this);
                                currentCell.column = c;
                                currentCell.row = r;
                                // Once the stack holds more than 1000 cells, the current cell is
                                // not pushed and the inner loop ends for this column offset.
                                if (cellStack.size() > 1000) {
                                    break;
                                }
                                cellStack.push(currentCell);
                            }
                        }
                    }
                }
            }
            // Clearing the stack drops any cells left over, so the next reveal starts empty.
            cellStack.clear();
        } else {
            // A numbered cell or a mine opens alone; a blank outside STATE_PLAYING also takes this
            // path.
            openCell(col, row);
            cellStack.clear();
        }
    }

    //挖开格子，如果是雷则扫雷失败，并且判断是否扫雷成功
    private void openCell(int col, int row) {
        // Opening is the only place that changes gameState to lost or won and the only place that
        // lowers unrevealedCount.
        if ((col >= 0 && row >= 0 && col < columns && row < rows)
        	&& (cellStates[col][row] == Cell_State_CLOSED || cellStates[col][row] == QUESTION)) {
            // Only closed or question-marked cells open. A flagged cell (FLAG) is never opened by a
            // tap, a chord or the blank spread.
            if (cellValues[col][row] == MINE) {
                // The mine just opened gets MINEDEATH, which onDraw shows instead of the plain
                // mine image.
                cellStates[col][row] = MINEDEATH;
                gameState = STATE_LOST;
                if (SoundManager.soundEnabled) {
                    SoundManager.playExplodeSound(SoundManager.volume);
                }
            } else {
                // Marking the cell open before any other check also stops the blank spread from
                // opening it twice.
                cellStates[col][row] = Cell_State_OPEN;
                unrevealedCount--;
                // The win is checked on every safe opening, so it can happen in the middle of a
                // blank spread or a chord.
                if (unrevealedCount == 0 ) {
                    gameState = STATE_WON;
                    if (SoundManager.soundEnabled) {
                        SoundManager.playWinnerSound(SoundManager.volume);
                    }
                    // Difficulties 1 to 3 get the dialog with a name field; any other value gets
                    // the close-only dialog.
                    if (MMenu.difficulty > 0 && MMenu.difficulty <= 3) {
            	        showResultDialog(false);
                    } else {
                        showResultDialog(true);
                    }
                } else {
                    // Only cells opened during play count toward the multi-cell sound.
                    if (gameState == STATE_PLAYING) {
                        revealedThisTap++;
                    }
                }
            }
        }
    }
    
    /**
     * Handles a press: starts the game when the board is pressed, or
     * triggers the control under the finger.
     * @param ev a MotionEvent
     */
    @Override
    public final boolean onDown(MotionEvent ev) {
	// A press inside the board area starts the game if needed; any other press is tested against
	// the controls in order: face, flag-mode button, sound button, zoom out, zoom in.
	if (touchX > boardLeftX && touchX < boardLeftX + boardAreaWidth
	    && touchY > boardTopY	&& touchY < boardTopY + boardAreaHeight) {
	    // downPoint keeps where this press began.
	    pressing = true;
	    downPoint.set(touchX, touchY);
	    // In case first click is down.
	    if (gameState == STATE_SHOWING) {
		// The timer starts on the first press anywhere in the board area, before any cell is
		// opened.
		gameState = STATE_PLAYING;
		// The wall clock is saved here so startTimer can compute elapsed tenths from it.
		startTime = System.currentTimeMillis();
		startTimer();
	    }
	    // Now view is checked for which control was pressed.
	} else {
	    // Face is pressed.
	    if (touchY > 0 && touchY < faceHeight && touchX > ((viewWidth - faceWidth) / 2)
		&& touchX < ((viewWidth + faceWidth) / 2)) {
			// The face restarts the game at once, whatever the current state.
			reset();
		} else if (touchY > (viewHeight - bottomPanelHeight)
		    && touchY < viewHeight && touchX > 0
		    && touchX < bottomLeftWidth) {
				// In flag mode taps cycle marks instead of opening cells, and covered cells are
				// drawn with another image.
				flagMode = !flagMode;
		} else if (touchY > (soundButtonY - 10)
			&& touchY < (soundButtonY + soundButtonHeight + 10)
		    && touchX > (soundButtonX - 10)
		    && touchX < (soundButtonX + soundButtonWidth + 10)) {
			
			// The sound button flips soundEnabled; if music was on, it then turns both off and
			// pauses music, so with music on a tap always silences everything.
			if (SoundManager.soundEnabled) {
				SoundManager.soundEnabled = false;
			} else {
				SoundManager.soundEnabled = true;
			}
			
			if (SoundManager.musicEnabled) {
				SoundManager.musicEnabled = false;
				SoundManager.soundEnabled = false;
				SoundManager.pauseMusic();
			}
			
		} else if (touchY > (viewHeight - bottomButtonHeight)
		    && touchY < viewHeight
		    && touchX > (viewWidth - (bottomButtonWidth * 2))
		    && touchX < (viewWidth - bottomButtonWidth)) {
			// Zoom out: with zoomStep 0.5, a 48 px cell becomes 24 px, never below minCellSize.
			cellSize *= zoomStep;
	    	if (cellSize < minCellSize) {
				cellSize = minCellSize;
			}
	    	updateLayout();
    	} else if (touchY > (viewHeight - bottomButtonHeight)
			&& touchY < viewHeight
		    && touchX > (viewWidth - bottomButtonWidth)
	    	&& touchX < viewWidth) {
				// Zoom in: dividing by 0.5 doubles the cell, capped at maxCellSize; updateLayout
				// then re-centers on the middle cell.
				cellSize /= zoomStep;
		    	if (cellSize > maxCellSize) {
			    	cellSize = maxCellSize;
				}
		    	updateLayout();
		}
	}

	// Returning true makes the detector go on to report taps, long presses and scrolls for this
	// gesture.
	return true;
    }

    //绘制计数器、计时器、按钮和雷区
    @Override
    public final void onDraw(Canvas canvas) {
	// Drawing order: the counter, the timer, the face, the sound, flag and zoom buttons, then the
	// board clipped to its area, then the animated mark on top.
	super.onDraw(canvas);
		
	// Counter (mines left).
	RectF counterRect = new RectF(0, 0, topPanelWidth, topPanelHeight);
    canvas.drawBitmap(faceBitmaps[0], null, counterRect, paint);
    
    // Digit slot k starts at counterX + k * (counterDigitWidth + counterDigitGap); the count is
    // right-aligned, so slot 3 always holds the ones digit.
    Rect rect4Digit0 = new Rect(counterX, counterY, counterX
            + counterDigitWidth, counterY + counterDigitHeight);
    Rect rect4Digit1 = new Rect(counterX + counterDigitWidth
            + counterDigitGap, counterY, counterX + counterDigitWidth * 2
            + counterDigitGap, counterY + counterDigitHeight);
    Rect rect4Digit2 = new Rect(counterX + counterDigitWidth * 2
            + counterDigitGap * 2, counterY, counterX + counterDigitWidth * 3
            + counterDigitGap * 2, counterY + counterDigitHeight);
    Rect rect4Digit3 = new Rect(counterX + counterDigitWidth * 3
            + counterDigitGap * 3, counterY, counterX + counterDigitWidth * 4
            + counterDigitGap * 3, counterY + counterDigitHeight);
    
    // A negative count puts the bitmap at index 10 ahead of its digits; minesLeft = -12 draws it
    // in slot 1, then 1 and 2 in slots 2 and 3.
    if (minesLeft <= -100) {
        canvas.drawBitmap(digitBitmaps[10], null, rect4Digit0, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) / 100], null,
            		rect4Digit1, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) / 10 % 10], null,
            		rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) % 10], null,
            		rect4Digit3, paint);
    } else if (minesLeft <= -10) {
        canvas.drawBitmap(digitBitmaps[10], null, rect4Digit1, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) / 10 % 10], null,
            		rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) % 10], null,
            		rect4Digit3, paint);
    } else if (minesLeft < 0) {
        canvas.drawBitmap(digitBitmaps[10], null, rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) (-minesLeft) % 10], null,
            		rect4Digit3, paint);
    } else if (minesLeft < 10) {
        // Counts from 0 to 9 fill only slot 3; minesLeft = 47 draws 4 in slot 2 and 7 in slot 3.
        canvas.drawBitmap(digitBitmaps[(int) minesLeft % 10], null,
            		rect4Digit3, paint);
    } else if (minesLeft < 100) {
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 10], null,
            		rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft % 10], null,
            		rect4Digit3, paint);
    } else if (minesLeft < 1000) {
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 100], null,
            		rect4Digit1, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 10 % 10], null,
            		rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft % 10], null,
            		rect4Digit3, paint);
    } else {
        // Counts of 1000 or more use all four slots.
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 1000], null,
            		rect4Digit0, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 100 % 10], null,
            		rect4Digit1, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft / 10 % 10], null,
            		rect4Digit2, paint);
        canvas.drawBitmap(digitBitmaps[(int) minesLeft % 10], null,
            		rect4Digit3, paint);
    }
    
    // Timer.
    RectF timerRect = new RectF(viewWidth - topPanelWidth, 0, viewWidth, topPanelHeight);
    canvas.drawBitmap(faceBitmaps[2], null, timerRect, paint);
    
    // Timer slots follow the same spacing as the counter slots.
    Rect timerRect0 = new Rect(timerX, timerY, timerX + timerDigitWidth,
            	timerY + timerDigitHeight);
    Rect timerRect1 = new Rect(timerX + timerDigitWidth + timerDigitGap,
            	timerY, timerX + timerDigitWidth * 2 + timerDigitGap, timerY
            		+ timerDigitHeight);
    Rect timerRect2 = new Rect(timerX + timerDigitWidth * 2 + timerDigitGap
            * 2, timerY, timerX + timerDigitWidth * 3 + timerDigitGap * 2,
            	timerY + timerDigitHeight);
    Rect timerRect3 = new Rect(timerX + timerDigitWidth * 3 + timerDigitGap
            * 3, timerY, timerX + timerDigitWidth * 4 + timerDigitGap * 3,
            	timerY + timerDigitHeight);
    // Whole seconds are shown, so each index first divides the tenths by 10; elapsedTime = 1234
    // gives 123 s, drawn as 1, 2, 3 in slots 1 to 3. Times of 10000 s or more match no branch and
    // leave the slots empty.
    if (elapsedTime < 100) {
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 % 10], null,
            		timerRect3, paint);
    } else if (elapsedTime < 1000) {
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 10], null,
            		timerRect2, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 % 10], null,
            		timerRect3, paint);
    } else if (elapsedTime < 10000) {
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 100], null,
            		timerRect1, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 10 % 10],
            		null, timerRect2, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 % 10], null,
            		timerRect3, paint);
    } else if (elapsedTime < 100000) {
        canvas
            		.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 1000], null,
            			timerRect0, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 100 % 10],
            		null, timerRect1, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 / 10 % 10],
            		null, timerRect2, paint);
        canvas.drawBitmap(digitBitmaps[(int) elapsedTime / 10 % 10], null,
            		timerRect3, paint);
    }
    
    // Face button.
    RectF faceRect = new RectF((viewWidth - faceWidth) / 2, 0,
        	(viewWidth - faceWidth) / 2 + faceWidth, faceHeight);
    // The face background is drawn first and the face image for the current state over it.
    canvas.drawBitmap(faceBitmaps[1], null, faceRect, paint);
    
    // Face.
    if (gameState == STATE_WON) {
    	// Won and lost faces take priority over the pressed face.
    	canvas.drawBitmap(faceBitmaps[12], null, faceRect, paint);
    } else if (gameState == STATE_LOST) {
    	canvas.drawBitmap(faceBitmaps[13], null, faceRect, paint);
    } else if (pressing) {
    	canvas.drawBitmap(faceBitmaps[11], null, faceRect, paint);
    } else {
		// Normal face.
    	canvas.drawBitmap(faceBitmaps[10], null, faceRect, paint);
	}
		
		// Sound icon.
		RectF soundRect = new RectF(soundButtonX, soundButtonY,
        	soundButtonX + soundButtonWidth, soundButtonY + soundButtonHeight);
		// The muted icon shows only when both music and sound are off.
		if (!SoundManager.musicEnabled && !SoundManager.soundEnabled) {
			canvas.drawBitmap(faceBitmaps[14], null, soundRect, paint);
		} else {
			canvas.drawBitmap(faceBitmaps[15], null, soundRect, paint);
		}
		
		// Button on bottom-left (flag mode).
		RectF bottomLeftRect = new RectF(0, viewHeight - bottomPanelHeight,
        	bottomLeftWidth, viewHeight);
		if (flagMode) {
			canvas.drawBitmap(faceBitmaps[4], null, bottomLeftRect, paint);
		} else {
			canvas.drawBitmap(faceBitmaps[3], null, bottomLeftRect, paint);
		}
		
		// Button on bottom-right (zoom out).
		RectF leftButtonRect = new RectF(viewWidth - (bottomButtonHeight * 2),
			viewHeight - bottomButtonHeight, viewWidth - bottomButtonHeight,
    		viewHeight);
		canvas.drawBitmap(faceBitmaps[5], null, leftButtonRect, paint);
			
		// Button on bottom-right (zoom in).
		RectF rightButtonRect = new RectF(viewWidth - bottomButtonHeight,
			viewHeight - bottomButtonHeight, viewWidth, viewHeight);
		canvas.drawBitmap(faceBitmaps[6], null, rightButtonRect, paint);
		
		// The clip is set before save, so it stays in force after restore and also clips the mark
		// animation drawn below.
		canvas.clipRect(boardLeftX, boardTopY, boardAreaWidth + boardLeftX,
			boardAreaHeight + boardTopY);
		
		// Mined area.
		canvas.save();
		// One RectF is reused for every cell to avoid an allocation per cell.
		RectF toBlit = new RectF();
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
			    // Cell (i, j) starts at the origin plus i and j cell sizes, so panning and zooming
			    // only change originX, originY and cellSize.
			    float left = originX + (i * cellSize);
			    float top = originY + (j * cellSize);
			    float right = originX + ((i + 1) * cellSize);
			    float bottom = originY + ((j + 1) * cellSize);

			    // Avoid drawing off-screen cells.
			    if (left < (boardLeftX - cellSize)
			        || right > (boardAreaWidth + boardLeftX + boardRightInset
			        	+ cellSize)
			        || top < (boardTopY - cellSize)
			        || bottom > (boardAreaHeight
			        	+ boardBottomInset + cellSize)
			    ) {
			    	// Cells well outside the area are skipped; partly visible ones are drawn and
			    	// trimmed by the clip.
			    	continue;
			    }
			    toBlit.set(left, top, right, bottom);
			    // The value image goes underneath first: a digit, the blank image, the mine, or
			    // the index 0 image before mines are placed; a cover is then drawn over it unless
			    // the cell is open.
			    canvas.drawBitmap(cellBitmaps[cellValues[i][j]], null,
			    	toBlit, null);

			    // Hit a mine?
			    if (gameState == STATE_LOST) {
			    	// Mark flags that are not on mines.
			    	if (cellValues[i][j] != MINE
			    		&& cellStates[i][j] == FLAG) {
			    		// On a loss, wrong flags are changed to MINEFLAG in cellStates during
			    		// drawing, so this state is set by the first redraw after the loss.
			    		cellStates[i][j] = MINEFLAG;
			    	}
			    	// Leave opened cells and unflagged mines uncovered.
			    	if ((cellStates[i][j] < 0
			    		|| cellValues[i][j] == MINE)
			    		&& (cellStates[i][j] != MINEDEATH)
			    		&& (cellStates[i][j] != FLAG)) {
			    		// Skipping the cover here leaves opened cells and unflagged mines with
			    		// their value image visible; correct flags, the fatal mine and wrong flags
			    		// go on to the cover step.
			    		continue;
			    	}
			    }

			    // Covered?
			    if (i >= 0 && j >= 0 && i < columns
			        && j < rows && cellStates[i][j] >= Cell_State_CLOSED) {
			    	// Only states 0 and above are covered: 0 gets a cover image, and 10, 11, 13
			    	// and 14 are drawn from cellBitmaps at that index.
			    	if (cellStates[i][j] == Cell_State_CLOSED) {
			    		// Flag mode draws closed cells with the image at index 15 so the mode is
			    		// visible on the board.
			    		if (flagMode) {
			    			// Covered cell in flag mode.
			    			canvas.drawBitmap(cellBitmaps[15], null,
			    				toBlit, paint);
			    		} else {
			    			// Cover whole cell (default).
			    			canvas.drawBitmap(cellBitmaps[BOXEMPTY], null,
			    				toBlit, paint);
			    		}
			    	} else {
			    		// Draw flags, question marks, mines.
			    		canvas.drawBitmap(cellBitmaps[cellStates[i][j]], null,
			    			toBlit, paint);
			    	}
			    }
			}
		}
		// Restores the saved canvas state; the clip set before the save still applies.
		canvas.restore();
			
		/*
		 * The marked cell shrinks into place for a moment to provide
		 * feedback.
		 */
		if (gameState == STATE_PLAYING && selectedColumn >= 0 && selectedRow >= 0
		    && selectedColumn < columns && selectedRow < rows
		    && (cellStates[selectedColumn][selectedRow] == FLAG || cellStates[selectedColumn][selectedRow] == QUESTION)) {
				
			// The animation draws only while playing and only over a flag or question mark at the
			// selected cell.
			toBlit.set((int) (originX + (selectedColumn * cellSize)),
		    	(int) (originY + (selectedRow * cellSize)),
		    	(int) (originX + ((selectedColumn + 1) * cellSize)),
		    	(int) (originY + ((selectedRow + 1) * cellSize)));
			// A negative inset grows the rect: with baseCellSize 48 the cell starts 192 px larger
			// on each side and shrinks by 1.6 px per millisecond, reaching about 1 px at 119 ms.
			long elapsed = System.currentTimeMillis() - animStartTime;
			if (elapsed < ANIM_LENGTH_MILIS) {
			    	toBlit.inset(-(int) (baseCellSize * 4
						- elapsed * (baseCellSize / 30f)),
					-(int) (baseCellSize * 4 - elapsed
					    * (baseCellSize / 30f)));
			} else {
			    	// After the animation time, animating is cleared and the mark is drawn at its
			    	// normal size.
			    	animating = false;
			}
			canvas.drawBitmap(cellBitmaps[cellStates[selectedColumn][selectedRow]], null,
		    	toBlit, paint);
		}
    }
    
    /**
     * Flings are accepted but do nothing; panning comes only from onScroll.
     */
    @Override
    public final boolean onFling(MotionEvent evt1, MotionEvent evt2, float velocityX, float velocityY) {
	return true;
    }
    
    /**
     * Only viewWidth and viewHeight change here; the panel and board sizes keep the values scaled
     * in the constructor.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	viewWidth = right - left;
	viewHeight = bottom - top;
    }
    
    /**
     * A long press cycles the mark on the selected cell in any mode: closed to flag, flag to
     * question mark, question mark to closed.
     */
    @Override
    public final void onLongPress(MotionEvent evt) {
		// Only while playing and only on a board cell; the selection comes from the touch recorded
		// in onTouchEvent.
		if (gameState == STATE_PLAYING && selectedColumn >= 0 && selectedRow >= 0
		    && selectedColumn < columns && selectedRow < rows) {
			if (cellStates[selectedColumn][selectedRow] == BOXEMPTY || cellStates[selectedColumn][selectedRow] == FLAG ||
					cellStates[selectedColumn][selectedRow] == QUESTION) {
					// The animation restarts for all three marked states, unlike the flag-mode
					// tap, which starts it only when placing a flag.
					animStartTime = System.currentTimeMillis();
					animating = true;
					timerHandler.sendEmptyMessageDelayed(0, 30);
				}
				switch (cellStates[selectedColumn][selectedRow]) {
				case BOXEMPTY: // Empty cell - start to flagged
						cellStates[selectedColumn][selectedRow] = FLAG;
						// Placing a flag lowers the counter and turning it into a question mark
						// raises it again, so a full cycle leaves minesLeft unchanged.
						minesLeft -= 1;
						if (SoundManager.soundEnabled) {
						    SoundManager.playFlagSound(SoundManager.volume);
						}
						break;
				case FLAG: // flagged - start to askmarked
						cellStates[selectedColumn][selectedRow] = QUESTION;
						minesLeft += 1;
						if (SoundManager.soundEnabled) {
						    SoundManager.playQuestionSound(SoundManager.volume);
						}
						break;
				case QUESTION: // askmarked to empty
						cellStates[selectedColumn][selectedRow] = BOXEMPTY;
						break;
				default:
					break;
				}
		}
    }
    
    /**
     * The distances are the previous position minus the current one, so subtracting them moves the
     * board with the finger; clampOrigin then keeps it in range.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		originX -= distanceX;
		originY -= distanceY;
	
		clampOrigin();
	
		invalidate();
		
		return true;
    }

    @Override
    public final void onShowPress(MotionEvent evt) {
    }

    /**
     * Acts on a tap: on the first tap lays the mines, then marks or opens the selected cell
     * depending on flagMode, then tries a chord on it.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {

		// Game must be playing. Column and row must be defined.
		if (gameState != STATE_PLAYING || (selectedColumn < 0 || selectedRow < 0)
		    || selectedColumn >= columns || selectedRow >= rows) {
			// Taps before the first board press, after the game ends or off the board are ignored.
			return true;
		}

		// Disallow touch outside the cell area.
		if (!(touchY > boardTopY && touchY < (viewHeight
		    - boardBottomInset) && touchX > boardLeftX && touchX < viewWidth
		    - boardRightInset)) {
			// Checked against the board area rather than the board, since a selected cell can lie
			// under a panel when the board is scrolled.
			return true;
		}
	
		// Place mines after first click, so first click is never a mine.
		if (!minesPlaced) {
			// Place mines.
			int col = selectedColumn, row = selectedRow, r, c;
			// Requires mineTotal to be at most columns * rows - 1; with no free cell left the
			// do-while below would never end.
			if (col >= 0 && col < columns && row >= 0 && row < rows) {
			    // Only the tapped cell is kept free; its neighbors can still receive mines, so the
			    // first tap may open a number.
			    for (int i = 0; i < mineTotal; i++) {
					// Calculate random position.
					do {
					    // r is the column index and c the row index into cellValues[column][row].
					    r = random.nextInt(columns);
					    c = random.nextInt(rows);
					} while (cellValues[r][c] == MINE);
			
					// Click position?
					if (r == col && c == row) {
					    // Hitting the tapped cell does not count; i is decremented so the loop
					    // still places mineTotal mines.
					    i--;
					} else {
					    // Put mine.
					    cellValues[r][c] = MINE;
		
					    // Increment neighbors.
					    incrementNeighbor(r - 1, c - 1);
					    // Neighbors of the new mine each gain one, except cells already holding
					    // MINE.
					    incrementNeighbor(r - 1, c);
					    incrementNeighbor(r - 1, c + 1);
					    incrementNeighbor(r, c + 1);
					    incrementNeighbor(r, c - 1);
					    incrementNeighbor(r + 1, c - 1);
					    incrementNeighbor(r + 1, c);
					    incrementNeighbor(r + 1, c + 1);
					}
				}
		
				// Cells without neighboring mines become blank.
				for (int i = 0; i < columns; i++) {
				    for (int j = 0; j < rows; j++) {
						if (cellValues[i][j] == BOXEMPTY) {
							cellValues[i][j] = BLANK;
				    	}
					}
				}
		    }
		    // Set even if the selection check fails, so mines are laid on one tap only.
		    minesPlaced = true;
		}
	
		// Flagging mode, or uncovering mode?
		if (flagMode) {
			// Flagged for mine.
			if (cellStates[selectedColumn][selectedRow] == BOXEMPTY) {
				// Flag-mode taps cycle marks like a long press; only placing a flag starts the
				// animation.
				cellStates[selectedColumn][selectedRow] = FLAG;
				minesLeft -= 1;
				animStartTime = System.currentTimeMillis();
				animating = true;
				timerHandler.sendEmptyMessageDelayed(0, 30);
				if (SoundManager.soundEnabled) {
				    SoundManager.playFlagSound(SoundManager.volume);
				}
			} else if (cellStates[selectedColumn][selectedRow] == FLAG) {
			    // Flagged for question mark.
				cellStates[selectedColumn][selectedRow] = QUESTION;
				// Changing a flag into a question mark gives the mine back to the counter.
				minesLeft += 1;
				if (SoundManager.soundEnabled) {
				    SoundManager.playQuestionSound(SoundManager.volume);
				}
			} else if (cellStates[selectedColumn][selectedRow] == QUESTION) {
			    // Other choice.
				cellStates[selectedColumn][selectedRow] = BOXEMPTY;
			}
		} else {
			// Unflagged, question marked (do nothing if flagged).
			if (cellStates[selectedColumn][selectedRow] == BOXEMPTY
			    || cellStates[selectedColumn][selectedRow] == QUESTION) {
					// A flagged cell is never opened by a plain tap; the player must cycle its
					// mark first.
					revealCell(selectedColumn, selectedRow);
					// The extra sound plays only when the tap opened at least two cells, such as a
					// blank spread.
					if (revealedThisTap >= 2 && SoundManager.soundEnabled) {
					    SoundManager.playIsFlagSound(SoundManager.volume);
					}
					revealedThisTap = 0;
			}
		}

		// Look around like Minesweeper
		if (cellStates[selectedColumn][selectedRow] == Cell_State_OPEN) {
		    // Runs on any open selected cell, including one this tap just opened, so a number
		    // whose flags already match opens its neighbors at once.
		    chordOpen(selectedColumn, selectedRow);
		    if (revealedThisTap >= 2 && SoundManager.soundEnabled) {
		        SoundManager.playIsFlagSound(SoundManager.volume);
		    }
		    revealedThisTap = 0;
		}
		
		// Always true, so the detector treats every tap as handled.
		return true;
    }
    
    /**
     * Stores the touch point and selection before passing the event on, because the gesture
     * callbacks read these fields instead of their own MotionEvent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
		// Get coordinates of touch.
		touchX = ev.getX();
		touchY = ev.getY();
	
		/*
		 * Re-calculate selected column and row, in case it changed in this UI
		 * event.
		 */
		selectedColumn = columnAt((int) touchX);
		// Recomputed on every event, so a finger that moves leaves the selection on the cell where
		// the gesture callback fires.
		selectedRow = rowAt((int) touchY);
	
		switch (ev.getAction()) {
		    case MotionEvent.ACTION_UP:
				// Lifting the finger clears the pressed face and requests a redraw, which also
				// shows changes made by onDown and onSingleTapUp.
				pressing = false;
				invalidate();
				break;
		    default:
				break;
		}
	
		// The detector's result decides whether this view keeps receiving the rest of the gesture.
		return gestureDetector.onTouchEvent(ev);
    }
}
