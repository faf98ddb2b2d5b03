// Stand-in for CameraX's PreviewView (androidx.camera is not served here; the camera is a device):
// a plain view where the preview would be drawn.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;

import androidx.camera.core.Preview;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
