// Stand-in for ZBar's Result (the served 1.9.8 cannot load on the JVM): the text of a scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;

    /** Stand-in only: a scan that read this text. */
    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
