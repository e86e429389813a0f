// Stand-in for RxDownload3 (zlc.season.rxdownload3.core), not served here: one of the mission states.
package zlc.season.rxdownload3.core;

public class Succeed extends Status {

    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
