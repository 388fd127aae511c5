package params;

/**
 * What RecordEngine.start needs from the caller: the rotation of the output, a Surface.ROTATION_*
 * value.
 */
public class StartParams {
    public int rotation;

    public StartParams(int rotation) {
        this.rotation = rotation;
    }
}
