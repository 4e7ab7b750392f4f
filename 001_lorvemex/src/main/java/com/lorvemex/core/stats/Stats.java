package com.lorvemex.core.stats;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Counters of a cache or buffer.
 */
public class Stats {

    private String id;

    private int totalCount;

    /** Returns what the counters are of. */
    public String getId() {
        return id;
    }

    /** Sets what the counters are of. */
    public void setId(String id) {
        this.id = id;
    }

    /** Returns the number of entries. */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Sets the number of entries.
     *
     * @throws PropertyValidationException when the count is negative
     */
    public void setTotalCount(int totalCount) throws PropertyValidationException {
        if (totalCount < 0) {
            throw new PropertyValidationException("totalCount", "must not be negative: " + totalCount);
        }
        this.totalCount = totalCount;
    }
}
