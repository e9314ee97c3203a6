/*
 * Asks a list of ImageHeaderParser in turn for an image's orientation or type, and stops at the
 * first parser that knows the answer. Each public method adapts one input form (an InputStream, a
 * ByteBuffer or a ParcelFileDescriptorRewinder) into an OrientationReader or TypeReader. That
 * reader's per-parser call returns the input to its starting point afterwards.
 * getOrientationInternal and getTypeInternal then run the shared first-match loop, where -1 and
 * UNKNOWN mean no answer, both from a single parser and from the method as a whole.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Utility functions for {@link ImageHeaderParser}s.
 */
public final class ImageHeaderParserUtils {

    /**
     * Returns -1 for a null stream without calling any parser. Otherwise returns the first result
     * other than -1, or -1 if no parser gives one.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
                                     final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        // Every parser reads from the same stream and must be reset to the mark afterwards. A
        // stream without mark support is wrapped so that reset works.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Parsers may read up to 5 MB before the stream is reset.
        is.mark(5242880);
        // The parameter is reassigned above, so it is not effectively final. This copy is what
        // lets the anonymous class capture it.
        final InputStream finalIs = is;
        // The anonymous reader is handed to the shared loop, which calls it once for each parser
        // until one gives an answer.
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // The reset runs in finally, so the stream returns to the mark whether the
                    // parser returns or throws.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * This is a first-match loop. An empty list gives -1, and an exception from any parser stops
     * the loop and propagates.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> parsers,
                                              OrientationReader reader) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            // The reader supplies both the input and its reset, so this loop stays the same for
            // every input form; -1 lets the next parser try.
            final int result = reader.getOrientation(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Mirrors the stream form of getOrientation but asks for the image type; a null stream gives
     * UNKNOWN without calling any parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is,
                                                      final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The wrapper makes mark and reset available, as in getOrientation, and
        // RecyclableBufferedInputStream takes its buffer from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // This is the same 5 MB read limit as in getOrientation, for the same reset-per-parser reason.
        is.mark(5242880);
        final InputStream finalIs = is;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    // The type check takes only the stream, so byteArrayPool is used in this
                    // method just for the wrapping buffer.
                    return parser.getType(finalIs);
                } finally {
                    // Resetting in finally returns the stream to the mark before the next parser,
                    // or the caller, reads it again, even if the parser threw.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * ByteBuffer input needs no mark or wrapping, because only its position has to be restored
     * between parsers.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers,
            final ByteBuffer byteBuffer)
            throws IOException {
        // A null buffer gives UNKNOWN without calling any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    // rewind sets the position to zero, so each later parser reads the buffer from
                    // its start.
                    byteBuffer.rewind();
                }
            }
        });
    }

    /**
     * This is the ImageType form of getOrientationInternal. UNKNOWN plays the role of -1, and an
     * empty list yields UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(
            List<ImageHeaderParser> parsers, TypeReader reader)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            // UNKNOWN from a parser means it did not recognise the data, so the loop moves on to
            // the next parser.
            final ImageHeaderParser.ImageType type = reader.getType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * For file descriptor input, the rewinder is asked for its descriptor again for every parser,
     * and each parser reads through its own new stream instead of a shared marked one.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        // It starts as null so the finally block skips bis.release() if building the
                        // stream throws.
                        RecyclableBufferedInputStream bis = null;
                        try {
                            // Each parser gets a new buffered stream built over the descriptor
                            // returned by rewinder.rewindAndGet().
                            bis = new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                            // The pool is passed on to the parser, as in the other getOrientation
                            // forms.
                            return parser.getOrientation(bis, byteArrayPool);
                        } finally {
                            if (bis != null) {
                                // release hands the stream's buffer back to byteArrayPool.
                                bis.release();
                            }
                            // Calling rewindAndGet after every parser, also when it threw, leaves
                            // the rewinder rewound for the next parser or for the caller.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * ByteBuffer form of getOrientation: parsers read the buffer directly, and the pool is passed
     * through for their own use.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer,
                                     final ArrayPool byteArrayPool)
            throws IOException {
        // A null buffer gives -1 without calling any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    // As in the ByteBuffer getType, rewind returns the position to zero after each
                    // parser, whether it returned or threw.
                    byteBuffer.rewind();
                }
            }
        });
    }

    /**
     * Type counterpart of the rewinder getOrientation: one new pooled stream per parser, released
     * and rewound in finally.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        RecyclableBufferedInputStream bis = null;
                        try {
                            bis = new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                            // This stream serves only this one parser and is released right after,
                            // so no reset is needed.
                            return parser.getType(bis);
                        } finally {
                            if (bis != null) {
                                bis.release();
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * OrientationReader and TypeReader let getOrientationInternal and getTypeInternal share one
     * loop while each public method supplies its own per-parser call.
     */
    private interface OrientationReader {
        /**
         * Implementations return -1 to let the next parser try, and they must leave the input
         * ready for that parser.
         */
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {
        /**
         * Implementations return UNKNOWN to pass to the next parser, and they must leave the input
         * ready for it.
         */
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }
}
