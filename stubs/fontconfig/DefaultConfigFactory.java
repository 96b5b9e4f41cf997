// Stand-in for emoji2's default config factory: a config loading the emoji font from the system's
// font provider, or null when the device has none.
package fontconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultConfigFactory {
    public static EmojiCompat.Config create(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & 1) == 0) {
                continue;
            }
            // When a provider's package is not found, this stub tries the next system provider,
            // whereas emoji2 takes only the first system provider and then gives null.
            try {
                Signature[] signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certs = new ArrayList<>();
                for (Signature signature : signatures) {
                    certs.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certs));
                return new EmojiCompat.Config(new FontRequestEmojiCompatConfig.FontRequestMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // the provider went away: try the next one
            }
        }
        return null;
    }
}
