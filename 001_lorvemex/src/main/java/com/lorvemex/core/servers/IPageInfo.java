package com.lorvemex.core.servers;

import java.io.Serializable;

/**
 * Which rows of a list to return.
 */
public interface IPageInfo extends Serializable
{
    public int getRowOffset();

    /**
     * @param rowOffset     the number of rows skipped.
     */
    public void setRowOffset(int rowOffset);

    public int getRowCount();

    /**
     * @param rowCount  the greatest number of rows returned; 0 or less for all.
     */
    public void setRowCount(int rowCount);
}
