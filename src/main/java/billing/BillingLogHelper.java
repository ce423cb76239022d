/*
 * Builds diagnostic values for billing logs using the billing library's internal message builders.
 * describeException turns an exception into a short class-and-message string. The three create
 * methods fill a builder, call zzf and cast the result. Each method catches its own failure,
 * passes it to zze.zzm under the BillingLogger tag and returns null, so callers must accept a null
 * result.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzbf;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjx;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkb;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;

public abstract class BillingLogHelper {
    static {
        // Makes sure BillingDefaults is initialized first.
        int code = BillingDefaults.CODE;
    }

    /**
     * Returns null for a null exception. Example: an IllegalStateException gives 21 name
     * characters plus the colon, so at most 18 characters of the processed message survive the cut
     * at 40.
     */
    public static String describeException(Exception exc) {
        if (exc == null) {
            return null;
        }
        try {
            String concat = exc.getClass().getSimpleName().concat(":" + zzbf.zzb(exc.getMessage()));
            int i = zze.zza;
            if (concat.length() > 40) {
                return concat.substring(0, 40);
            }
            return concat;
        } catch (Throwable th) {
            zze.zzm("BillingLogger", "Unable to get truncated exception info", th);
            return null;
        }
    }

    /**
     * i2 goes into the inner record beside the response code and debug message, and i3 goes onto
     * the outer one. A null billingParams throws NullPointerException on the first field read,
     * which is caught, so the method returns null.
     */
    public static zzjz createLogPayload(int i2, int i3, BillingParams billingParams) {
        try {
            zzjx zzc = zzjz.zzc();
            zzke zzc2 = zzki.zzc();
            zzc2.zzn(billingParams.responseCode);
            zzc2.zzm(billingParams.debugMessage);
            zzc2.zzo(i2);
            zzc.zza(zzc2);
            zzc.zzn(i3);
            return (zzjz) zzc.zzf();
        } catch (Exception e) {
            zze.zzm("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    public static zzjz createLogPayloadWithLabel(int i, int i2, BillingParams params, String str) {
        try {
            zzke zzc = zzki.zzc();
            zzc.zzn(params.responseCode);
            zzc.zzm(params.debugMessage);
            zzc.zzo(i);
            // The label is optional: a null str leaves that field unset instead of passing null to
            // the builder.
            if (str != null) {
                zzc.zza(str);
            }
            zzjx zzc2 = zzjz.zzc();
            zzc2.zza(zzc);
            zzc2.zzn(i2);
            return (zzjz) zzc2.zzf();
        } catch (Throwable th) {
            zze.zzm("BillingLogger", "Unable to create logging payload", th);
            return null;
        }
    }

    public static zzkd createEventPayload(int i) {
        try {
            zzkb zzc = zzkd.zzc();
            zzc.zzn(i);
            return (zzkd) zzc.zzf();
        } catch (Exception e) {
            zze.zzm("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }
}
