// Stand-in for RxDownload3 (zlc.season.rxdownload3.core), not served here: one of the mission states.
package zlc.season.rxdownload3.core;

public class Waiting extends Status {

    public Waiting(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
