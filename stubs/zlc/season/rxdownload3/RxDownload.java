// Stand-in for RxDownload3 (zlc.season.rxdownload3), not served here: a Kotlin object in the original,
// hence INSTANCE; create is static so Kotlin callers can write RxDownload.create(...). Downloads the
// mission's URL over OkHttp 3 to savePath/saveName when subscribed, emitting Normal, Waiting, Downloading
// (progress), then Succeed or Failed, and completes. Runs on an io thread of its own.
package zlc.season.rxdownload3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Waiting;

public final class RxDownload {

    public static final RxDownload INSTANCE = new RxDownload();

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RxDownload() {
    }

    /** The download starts on subscription (the app always passes autoStart true). */
    public static Flowable<Status> create(final Mission mission, final boolean autoStart) {
        return Flowable.<Status>create(emitter -> {
            emitter.onNext(new Normal(0, -1));
            emitter.onNext(new Waiting(0, -1));
            long downloaded = 0;
            long total = -1;
            File file = new File(mission.getSavePath(), mission.getSaveName());
            // The mission's rangeFlag and overwrite are never read here, so the file is always
            // fetched whole in one request and written over; RxDownload3 uses them to choose range
            // downloads and whether an existing file is replaced.
            try (Response response = CLIENT.newCall(new Request.Builder().url(mission.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                total = response.body().contentLength();
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (emitter.isCancelled()) return;
                        out.write(buffer, 0, read);
                        downloaded += read;
                        emitter.onNext(new Downloading(downloaded, total));
                    }
                }
                emitter.onNext(new Succeed(downloaded, total < 0 ? downloaded : total));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(new Failed(downloaded, total));
            }
            emitter.onComplete();
        }, BackpressureStrategy.LATEST)
                // The download blocks its own io thread, so requests from downstream reach the
                // emitter at once instead of queueing behind it on a caller's subscribeOn worker.
                .subscribeOn(Schedulers.io());
    }
}
