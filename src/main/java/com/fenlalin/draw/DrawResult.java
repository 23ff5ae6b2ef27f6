package com.fenlalin.draw;

/** Outcome of a draw request, either rejected or accepted for later settlement. */
public final class DrawResult {

    private final boolean success;
    private final boolean accepted;
    private final String reasonKey;

    private DrawResult(boolean success, boolean accepted, String reasonKey) {
        this.success = success;
        this.accepted = accepted;
        this.reasonKey = reasonKey;
    }

    /**
     * Successful but not accepted: unlike accepted(), no settlement is pending.
     */
    public static DrawResult success() {
        return new DrawResult(true, false, "");
    }

    public static DrawResult accepted() {
        return new DrawResult(true, true, "");
    }

    /**
     * Never success and never accepted. perform passes keys such as not_ready or empty_pool.
     */
    public static DrawResult failure(String reasonKey) {
        return new DrawResult(false, false, reasonKey);
    }

    public boolean isSuccess() {
        return success;
    }

    /** True when the dice was consumed and settlement is in flight. */
    public boolean isAccepted() {
        return accepted;
    }

    /** Key of the failure reason, empty otherwise. */
    public String reasonKey() {
        return reasonKey;
    }
}
