package unnamed;

import android.content.Intent;

/**
 * An Intent as "Intent { act=... }", like Intent.toString.
 */
public class IntentHandler implements TypeHandler<Intent> {

    @Override
    public String format(Intent intent) {
        // 128 is only the starting capacity; the builder grows for longer Intents.
        StringBuilder sb = new StringBuilder(128);
        sb.append("Intent { ");
        EngineUtils.INSTANCE.appendIntent(intent, sb);
        sb.append(" }");
        return sb.toString();
    }
}
