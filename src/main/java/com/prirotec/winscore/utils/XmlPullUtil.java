package com.prirotec.winscore.utils;

import android.util.Xml;

import com.prirotec.winscore.bean.FaqBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XmlPullUtil {

    /**
     * Reads the FAQ list from UTF-8 XML of this form (the root name is not checked):
     * <pre>
     * &lt;faqs&gt;
     *     &lt;faq&gt;
     *         &lt;Q&gt;question&lt;/Q&gt;
     *         &lt;A&gt;answer&lt;/A&gt;
     *     &lt;/faq&gt;
     * &lt;/faqs&gt;
     * </pre>
     * Each &lt;faq&gt; element gives one FaqBean, in document order, with the Q and A texts
     * trimmed. Malformed XML is logged and the items read before the error are returned; read
     * errors are thrown.
     */
    public static List<FaqBean> PullParserChoice(InputStream in) throws IOException {
        List<FaqBean> faqList = new ArrayList<>();
        FaqBean faqBean = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("faq".equals(name)) {
                        faqBean = new FaqBean();
                    } else if ("Q".equals(name) && faqBean != null) {
                        faqBean.Q = parser.nextText().trim();
                    } else if ("A".equals(name) && faqBean != null) {
                        faqBean.A = parser.nextText().trim();
                    }
                } else if (eventType == XmlPullParser.END_TAG && "faq".equals(parser.getName())) {
                    faqList.add(faqBean);
                    faqBean = null;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return faqList;
    }
}
