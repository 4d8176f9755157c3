package cn.sh.library.app.offline;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import cn.sh.library.app.R;
import cn.sh.library.app.db.HistoryBean;
import cn.sh.library.app.db.HistoryModel;
import cn.sh.library.app.ui.widget.MyRadioGroup;
import cn.sh.library.app.utils.DataClearManager;

import com.library.adapter.CommonAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static cn.sh.library.app.offline.Offline.idle;
import static cn.sh.library.app.offline.Offline.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the offline jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyUpdatesOnlyTheEntryOfTheSameTypeAndName() {
        HistoryModel model = new HistoryModel(app);
        final List<String> shown = new ArrayList<>();
        model.getAllHistory().observeForever(list -> {
            shown.clear();
            for (HistoryBean bean : list) {
                shown.add(bean.getType() + bean.getName() + bean.getTime());
            }
        });
        model.insert(new HistoryBean(0, "a", 1));
        model.insert(new HistoryBean(1, "a", 2));
        model.insert(new HistoryBean(0, "b", 3));
        idle(0);
        assertEquals("[0b3, 1a2, 0a1]", shown.toString());
        model.update(new HistoryBean(0, "a", 9));
        idle(0);
        assertEquals("[0a9, 0b3, 1a2]", shown.toString());
        model.deleteAll();
        idle(0);
        assertEquals("[]", shown.toString());
    }

    @Test
    public void emptyWrapperShowsItsEmptyViewOnlyWhileTheListIsEmpty() {
        List<String> items = new ArrayList<>();
        CommonAdapter<String> inner = new CommonAdapter<String>(app, R.layout.layout_pop_item, items) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_name, s);
            }
        };
        EmptyWrapper<String> wrapper = new EmptyWrapper<>(inner);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(wrapper);
        // Without an empty layout an empty list shows nothing.
        assertEquals(0, rows(list));
        wrapper.setEmptyView(R.layout.empty_view_search);
        wrapper.notifyDataSetChanged();
        assertEquals(1, rows(list));
        assertNull(list.getChildAt(0).findViewById(R.id.tv_name));
        items.add("x");
        items.add("y");
        wrapper.notifyDataSetChanged();
        assertEquals(2, rows(list));
        assertNotNull(list.getChildAt(1).findViewById(R.id.tv_name));
        items.clear();
        wrapper.notifyDataSetChanged();
        assertEquals(1, rows(list));
    }

    private static int rows(RecyclerView list) {
        layOut(list);
        return list.getChildCount();
    }

    @Test
    public void myRadioGroupKeepsOneCheckedAcrossNestedRows() {
        View pop = LayoutInflater.from(app).inflate(R.layout.pop_detail_collection, null);
        MyRadioGroup group = pop.findViewById(R.id.gp_col_status);
        RadioButton all = pop.findViewById(R.id.rb_col_status_all);
        RadioButton first = pop.findViewById(R.id.rb_col_status_1);
        RadioButton third = pop.findViewById(R.id.rb_col_status_3);
        group.check(R.id.rb_col_status_all);
        third.performClick();
        assertEquals("false false true", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
        first.performClick();
        assertEquals("false true false", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
        group.checkRadioButton2(all);
        assertEquals("true false false", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
    }

    @Test
    public void clearCacheEmptiesBothCacheFoldersOnly() throws Exception {
        File internal = new File(app.getCacheDir(), "a/b");
        File external = new File(app.getExternalCacheDir(), "c");
        File kept = new File(app.getFilesDir(), "kept");
        assertTrue(internal.mkdirs() && external.mkdirs() && kept.createNewFile());
        assertTrue(new File(internal, "f").createNewFile() && new File(external, "g").createNewFile());
        DataClearManager.cleanApplicationData(app);
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertTrue(kept.exists());
        assertFalse(internal.getParentFile().exists());
    }
}
