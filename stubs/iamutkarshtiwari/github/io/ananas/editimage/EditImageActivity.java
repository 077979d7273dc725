/*
 * Stand-in for the image editor, which no registry here serves and which would outgrow its callers.
 * It edits nothing: it saves the source picture unchanged as a new file in the output folder and
 * returns RESULT_OK.
 */
package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class EditImageActivity extends Activity {
    public static final String SOURCE_PATH = "source_path";
    public static final String OUTPUT_PATH = "output_path";

    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File source = new File(getIntent().getStringExtra(SOURCE_PATH));
        File output = new File(getIntent().getStringExtra(OUTPUT_PATH), "edited_" + System.currentTimeMillis() + "_" + source.getName());
        try {
            Files.copy(source.toPath(), output.toPath());
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.e("EditImageActivity", "not saved", e);
        }
        finish();
    }
}
