package com.galririx.games;

import android.widget.SeekBar;

/**
 * Seek bars of the custom level dialog
 */
final class MenuSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private MMenu menu;

    MenuSeekBarListener( final MMenu menu )
    {
        super();
        this.menu = menu;
    }

    public void onStartTrackingTouch( SeekBar seekBar )
    {
    }

    public void onStopTrackingTouch( SeekBar seekBar )
    {
    }

    /**
     * Each bar reports an offset: rows and columns add 10, mines add 12. customMineLimit is rows
     * × columns × 0.9, truncated, and the mines bar's max is set to customMineLimit − 12. For
     * example, 10 and 10 give 90 and a max of 78, so mines top out at 90.
     */
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {    	
        switch(seekBar.getId())
        {
            case R.id.lcustom_barRows:
                this.menu.customRows = menu.rowsSeekBar.getProgress() + 10;
                this.menu.rowsLabel.setText( this.menu.customRows + "" );
                this.menu.customMineLimit = (int) (this.menu.customRows * this.menu.customColumns * 0.9);                
                this.menu.minesSeekBar.setMax( menu.customMineLimit - 12 );
                break;
            case R.id.lcustom_barCols:
                this.menu.customColumns = menu.columnsSeekBar.getProgress() + 10;
                this.menu.columnsLabel.setText( this.menu.customColumns + "" );
                this.menu.customMineLimit = (int) (this.menu.customRows * this.menu.customColumns * 0.9);
                this.menu.minesSeekBar.setMax( this.menu.customMineLimit - 12 );
                break;
            case R.id.lcustom_barMines:
                this.menu.customMineTotal = this.menu.minesSeekBar.getProgress() + 12;
                this.menu.minesLabel.setText( this.menu.customMineTotal + "" );
                break;
            // Any other bar resets the defaults to the minimums 10, 10, 12 and 90. Only the mines
            // label is refreshed.
            default:
                this.menu.customRows = 10;
                this.menu.customColumns = 10;
                this.menu.customMineTotal = 12;
                this.menu.customMineLimit = 90;
                this.menu.minesLabel.setText( this.menu.customMineTotal + "" );
        }
    }
}
