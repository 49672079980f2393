package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;

/**
 * Configures an {@link ImageDecoder} from the requested size and the decode options.
 */
@SuppressWarnings("ALL")
public final class DecodeHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    
    /**
     * Integer.MIN_VALUE for width or height means the source dimension is used.
     */
    public final int width;
    public final int height;
    public final DecodeFormat pixelFormat;
    public final DownsampleStrategy scaler;
    public final boolean hardwareAllowed;
    
    public final PreferredColorSpace colorSpace;
    public final HardwareConfigState hardwareConfigState = HardwareConfigState.getInstance();
    
    public DecodeHeaderListener(int width, int height, Options options) {
        this.width = width;
        this.height = height;
        this.pixelFormat = options.get(Downsampler.DECODE_FORMAT);
        this.scaler = options.get(DownsampleStrategy.OPTION);
        // A missing option counts as not allowed. The null check also avoids unboxing null.
        this.hardwareAllowed = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        this.colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }
    
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // The allocator is chosen per decode from the requested size and the option.
        if (this.hardwareConfigState.isHardwareConfigAllowed(width, height, hardwareAllowed, false)) {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        // Only the RGB_565 preference lowers the memory policy; otherwise the decoder default
        // stays.
        if (this.pixelFormat == DecodeFormat.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
            @Override
            public final boolean onPartialImage(ImageDecoder.DecodeException exception) {
                // Returning false makes an incomplete image fail the decode instead of yielding a
                // partially filled bitmap.
                return false;
            }
        });
        
        // Size 在這邊取得指的是 [ImageDecoder.ImageInfo]
        Size size = info.getSize();
        
        // requested size, or the image size where none was requested
        int desiredWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
        int desiredHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;
        
        // The factor maps the source size to the requested one. Example: a 4000x3000 source with
        // factor 0.25 gives 1000x750.
        float calculatedScaleFactor = scaler.getScaleFactor(size.getWidth(), size.getHeight(), desiredWidth, desiredHeight);
        
        // calculatedScaleFactor - 圖片縮放的大小
        
        int calculatedSrcWidth = Math.round(calculatedScaleFactor * size.getWidth());
        int calculatedSrcHeight = Math.round(calculatedScaleFactor * size.getHeight());
        
        boolean isLoggable = Log.isLoggable("ImageDecoder", Log.VERBOSE);
        if (isLoggable) {
            int originalWidth = size.getWidth();
            int originalHeight = size.getHeight();
        }
        // The target is the rounded, scaled source size, so a factor of 0.3333 on 1000x750 gives
        // 333x250.
        decoder.setTargetSize(calculatedSrcWidth, calculatedSrcHeight);
        
        if (this.colorSpace != null) {
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Display P3 is used only when requested and the source is wide gamut, and the
                // null check covers images reporting no color space. Everything else becomes sRGB.
                boolean p3eRequested = (this.colorSpace == PreferredColorSpace.DISPLAY_P3 && info.getColorSpace() != null
                        && info.getColorSpace().isWideGamut());
                decoder.setTargetColorSpace(ColorSpace.get(p3eRequested ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
