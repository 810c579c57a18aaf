package app.crop;

/** What the document picker is asked for: the media type to open. */
public final class PickImageRequest {
    public String mediaType;
}
