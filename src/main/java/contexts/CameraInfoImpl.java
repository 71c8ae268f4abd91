package contexts;

/**
 * What is known of a camera: the way its lens faces.
 */
public class CameraInfoImpl {

    /**
     * Fixed at construction. Subclasses pass it up through this constructor.
     */
    public final int lensFacing;

    public CameraInfoImpl(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
