// Stand-in for RxDownload3 (zlc.season.rxdownload3.core), not served here: a mission's state with its
// progress in bytes (total is -1 while unknown).
package zlc.season.rxdownload3.core;

public class Status {

    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + downloadSize + "/" + totalSize + ")";
    }
}
