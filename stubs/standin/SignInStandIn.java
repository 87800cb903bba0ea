package standin;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's sign-in (the account service the red-packet SDK is given), no network: a
 * login succeeds with a new account or is refused, as the run says; the answer arrives on the main
 * looper. Sign-in by type is not offered.
 */
public final class SignInStandIn implements IAccountService {
    private final boolean accept;

    public SignInStandIn(boolean accept) {
        this.accept = accept;
    }

    @Override
    public boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void login(Context context, Map<String, String> extra, IRedLoginCallback redCallback) {
        if (redCallback == null) {
            return;
        }
        AdStandIn.post(() -> {
            if (accept) {
                redCallback.onSuccess(new PangrowthAccount());
            } else {
                redCallback.onFailed();
            }
        });
    }

    @Override
    public boolean login(Context context, PangrowthLoginType loginType, HashMap<String, Object> extras) {
        return false;
    }
}
