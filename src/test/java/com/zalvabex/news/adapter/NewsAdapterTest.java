package com.zalvabex.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.R;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.util.NewsParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapterTest extends HostCase {

    private static final String ROWS = "{\"data\":["
            + "{\"topic\":\"single\",\"miniimg\":[{\"src\":\"http://127.0.0.1/1.png\"}]},"
            + "{\"topic\":\"big\",\"isvideo\":\"1\",\"lbimg\":[{\"src\":\"http://127.0.0.1/2.png\"}]},"
            + "{\"topic\":\"three\",\"miniimg\":[{\"src\":\"a\"},{\"src\":\"b\"},{\"src\":\"c\"}]},"
            + "{\"topic\":\"big link\",\"video_link\":\"http://127.0.0.1/v\",\"lbimg\":[{\"src\":\"d\"}]},"
            + "{\"topic\":\"big still\",\"lbimg\":[{\"src\":\"e\"}]}]}";

    @Test
    public void rowsAreBuiltByTheirDisplayType() {
        List<News> rows = NewsParser.parseNews(ROWS, "0");
        rows.add(null);
        NewsAdapter adapter = new NewsAdapter(app, rows);
        FrameLayout parent = new FrameLayout(app);
        assertEquals(3, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(5));

        View single = adapter.getView(0, null, parent);
        assertNotNull(single.findViewById(R.id.iv_pic));
        assertNull(single.findViewById(R.id.iv_video));
        assertNotNull(adapter.getView(2, null, parent).findViewById(R.id.iv_pic3));
        View big = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, big.findViewById(R.id.iv_video).getVisibility());
        assertSame(big, adapter.getView(3, big, parent));
        assertEquals(View.VISIBLE, big.findViewById(R.id.iv_video).getVisibility());
        adapter.getView(4, big, parent);
        assertEquals(View.GONE, big.findViewById(R.id.iv_video).getVisibility());
    }

    @Test
    public void loadMoreFiresOnceWhenScrollingDownOntoTheThirdRowFromTheEnd() {
        List<News> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add(new News());
        }
        NewsAdapter adapter = new NewsAdapter(app, rows);
        final int[] loads = {0};
        adapter.setListener(() -> loads[0]++);
        FrameLayout parent = new FrameLayout(app);

        adapter.getView(6, null, parent);
        adapter.getView(7, null, parent);
        assertEquals(1, loads[0]);
        adapter.getView(7, null, parent);
        adapter.getView(8, null, parent);
        adapter.getView(7, null, parent);
        adapter.getView(6, null, parent);
        assertEquals(1, loads[0]);
        adapter.getView(7, null, parent);
        assertEquals(2, loads[0]);
    }
}
