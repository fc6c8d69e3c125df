/*
 * Builds one sentence from a fixed lead-in, a run of linked page titles and a fixed ending, for
 * both the consent prompt and the refusal notice. Both go through linkText with the URLs in the
 * same order as TITLES.
 */
package com.calvevia.xieyi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The agreement dialogs' texts. Each page title is a link that opens its URL; the type
 * (see AgreementUtil.getType) says how many of the pages are linked.
 */
public class SpanUtils {
    private static final String[] TITLES = {"《用户协议》", "《隐私政策》", "《儿童隐私保护指引》", "《渠道用户协议》"};

    public static SpannableString getTipSpan(Context context, int type, String userUrl, String privacyUrl,
                                             String childrenUrl, String channelUrl) {
        return linkText(context, type, "感谢您的信任！请您在使用前仔细阅读",
                "，了解我们如何收集和使用您的信息。点击“同意”即表示您已阅读并同意以上内容。",
                userUrl, privacyUrl, childrenUrl, channelUrl);
    }

    public static SpannableString getNotAgree(Context context, int type, String userUrl, String privacyUrl,
                                              String childrenUrl, String channelUrl) {
        return linkText(context, type, "您需要同意",
                "后才能使用本游戏。如您不同意，将无法进入游戏。",
                userUrl, privacyUrl, childrenUrl, channelUrl);
    }

    private static SpannableString linkText(final Context context, int type, String head, String tail,
                                            String... urls) {
        // Any type below 2 links two titles, type 2 links three, and type 3 or more links all
        // four.
        int count = type >= 3 ? 4 : type == 2 ? 3 : 2;
        StringBuilder text = new StringBuilder(head);
        int[] starts = new int[count];
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                // Every title after the first is preceded by the list comma, except the last,
                // which gets the joiner. For type 2 the text reads: head, user title, comma,
                // privacy title, joiner, children title, tail.
                text.append(i == count - 1 ? "和" : "、");
            }
            // The start is recorded after the separator, so each span covers only its title.
            starts[i] = text.length();
            text.append(TITLES[i]);
        }
        text.append(tail);
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < count; i++) {
            // The URL is copied to a final local so each click handler opens its own page's URL.
            final String url = urls[i];
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, starts[i], starts[i] + TITLES[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
