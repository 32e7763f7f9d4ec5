/*
 * Callback for upload completion, with failures reported as a list of file names.
 */
package app.core;

import java.util.List;

public interface UploadListener {
    void onFinished();

    void onError(List<String> fileNames);
}
