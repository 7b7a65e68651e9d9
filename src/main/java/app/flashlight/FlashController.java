package app.flashlight;

import android.hardware.Camera;

public class FlashController
{
    // Shared by every controller instance; released by the screens that own it
    public static Camera camera;
    public boolean torchOn;

    /**
     * Reassigns the shared static camera on every construction. If opening fails the error is
     * swallowed and the field keeps its previous value, possibly null.
     */
    public FlashController()
    {
        try
        {
            this.torchOn = false;
            camera = Camera.open();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * torchOn flips before the camera call, so a failed call still records the new state.
     */
    public void turnOff()
    {
        if (this.torchOn)
        {
            this.torchOn = false;
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Turning on also starts the preview. turnOff leaves the preview running. A failed call, such
     * as with no camera open, leaves the torch recorded off.
     */
    public void turnOn()
    {
        if (!this.torchOn)
        {
            this.torchOn = true;
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
                camera.startPreview();
            }
            catch (Exception e)
            {
                this.torchOn = false;
            }
        }
    }
}
