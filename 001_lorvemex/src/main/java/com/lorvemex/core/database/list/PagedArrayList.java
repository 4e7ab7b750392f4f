package com.lorvemex.core.database.list;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One page of a list, with the number of rows of the whole list and the offset of the page.
 *
 * @param <E>   the element type.
 */
@XmlRootElement(name = "pagedArrayList")
@XmlAccessorType(XmlAccessType.NONE)
public class PagedArrayList<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private int totalRowCount;

    @XmlAttribute
    private int rowOffset;

    /**
     * Creates an empty page (for JAXB).
     */
    public PagedArrayList()
    {
    }

    /**
     * @param elements          the elements of the page.
     * @param rowOffset         the offset of the page in the whole list.
     * @param totalRowCount     the number of rows of the whole list.
     */
    public PagedArrayList(List<E> elements, int rowOffset, int totalRowCount)
    {
        super(elements);
        this.rowOffset = rowOffset;
        this.totalRowCount = totalRowCount;
    }

    /**
     * @return the number of rows of the whole list.
     */
    public int getTotalRowCount()
    {
        return totalRowCount;
    }

    /**
     * @return the offset of this page in the whole list.
     */
    public int getRowOffset()
    {
        return rowOffset;
    }

    /**
     * @return this page's elements, as JAXB writes them.
     */
    @XmlElement(name = "element", type = KeyedListElement.class)
    public List<E> getElements()
    {
        return this;
    }
}
