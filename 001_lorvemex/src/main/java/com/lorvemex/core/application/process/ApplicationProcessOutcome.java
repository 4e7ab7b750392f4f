package com.lorvemex.core.application.process;

/**
 * An outcome known by its name; outcomes of the same name are equal.
 */
public class ApplicationProcessOutcome implements IApplicationProcessOutcome {

    private static final long serialVersionUID = 1L;

    private final String name;

    /**
     * Creates the outcome of the given name.
     */
    public ApplicationProcessOutcome(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IApplicationProcessOutcome
            && (name == null ? ((IApplicationProcessOutcome) o).getName() == null
                : name.equals(((IApplicationProcessOutcome) o).getName()));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
