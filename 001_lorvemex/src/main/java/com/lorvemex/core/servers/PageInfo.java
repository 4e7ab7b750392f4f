/*
 * Holds the offset and count of rows to return; both start at 0, which means no rows skipped and
 * all rows returned.
 */
package com.lorvemex.core.servers;

/**
 * A page of a list.
 */
public class PageInfo implements IPageInfo
{
    private static final long serialVersionUID = 1L;

    private int rowOffset;
    private int rowCount;

    @Override
    public int getRowOffset()
    {
        return rowOffset;
    }

    @Override
    public void setRowOffset(int rowOffset)
    {
        this.rowOffset = rowOffset;
    }

    @Override
    public int getRowCount()
    {
        return rowCount;
    }

    @Override
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }
}
