/*
 * Robolectric tests for finding parking: the nearby garage list and its markers, place search with
 * suggestions and stored history, a garage's details with distance, and route planning into
 * guidance. Each test runs against a fresh signed-in backend, with location permissions granted
 * and a fixed position supplied through the parking.location property, which tearDown clears. The
 * map helper waits until the list and the MapView both hold four garages, and detail opens garage
 * 2 seen from a given point. Error tests deny location, remove the fix, search for a place with no
 * match and plan a route that fails, then check toasts, empty lists and button states.
 */
package cn.privoria.parking.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.H5WebViewActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.baidu.CarPlaceDetailActivity;
import cn.privoria.parking.activity.baidu.MapActivity;
import cn.privoria.parking.activity.baidu.MapGuideActivity;
import cn.privoria.parking.base.BaseApplication;
import cn.privoria.parking.bean.HistoryBean;
import cn.privoria.parking.db.HistoryDao;

/** J53-J57, J72, J73: garages near me, place search with history, garage details, route and guidance. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
        // A later start after consent: the app initialises the location service.
        BaseApplication.init();
        // Latitude, longitude, city and district; the map's address line shows the district
        // followed by 附近, and detail distances are measured from this point.
        System.setProperty("parking.location", "30.2741,120.1551,杭州市,杭州市西湖区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so the fix is cleared here for the tests that follow.
        System.clearProperty("parking.location");
        server.stop();
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // The same walk as in the car tests, with the ViewGroup check folded into the loop
        // condition: a leaf view adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A started map screen once the garages near the fix are listed and marked. */
    static MapActivity map(Intent open) throws InterruptedException {
        // Four garages near the fix: the list adapter and the MapView's children, one per marker,
        // must both reach four before the screen is returned.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        RecyclerView list = map.findViewById(R.id.lv_ditu);
        MapView markers = map.findViewById(R.id.bmapView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4 && markers.getChildCount() == 4);
        return map;
    }

    /** Details of garage 2 (武林路路内停车位) as a map row opens them, seen from the given point. */
    static CarPlaceDetailActivity detail(LatLng me) {
        // Passes garage id 2 and the viewer's position as latlng_my, the extras a map row sends; a
        // null position is allowed.
        return Robolectric.buildActivity(CarPlaceDetailActivity.class,
                intent(CarPlaceDetailActivity.class).putExtra("id", 2L).putExtra("latlng_my", me)).setup().get();
    }

    @Test
    public void j53_findParkingFromHomeListsAndMarksGaragesNearMe() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.tv_zhaochewei).performClick();
        MapActivity map = map(next(main));
        assertEquals("杭州市西湖区附近", text(map, R.id.tv_address));
        RecyclerView list = map.findViewById(R.id.lv_ditu);
        // The first row is garage 2, showing its name, type and address.
        assertTrue(texts(list), texts(list).startsWith("武林路路内停车位|路内|杭州市上城区武林路"));
        // A row click opens details for id 2; marker child 3 opens id 4 and passes the fix's
        // latitude on as latlng_my.
        list.getChildAt(0).performClick();
        Intent detail = next(map);
        assertEquals(CarPlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getLongExtra("id", 0));
        ((MapView) map.findViewById(R.id.bmapView)).getChildAt(3).performClick();
        detail = next(map);
        assertEquals(4, detail.getLongExtra("id", 0));
        assertEquals(30.2741, ((LatLng) detail.getParcelableExtra("latlng_my")).latitude, 1e-9);
        // Runs the activity's full shutdown before tearDown stops the backend.
        c.pause().stop().destroy();
    }

    @Test
    public void j53_mapTabMarksGaragesNearMe() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = c.get();
        // item_tab5 switches to the map tab inside MainActivity; marker child 1 there opens garage
        // 2, and the search box opens the map screen.
        main.findViewById(R.id.item_tab5).performClick();
        MapView markers = main.findViewById(R.id.bmapView);
        TestBackend.idleUntil(() -> markers.getChildCount() == 4);
        markers.getChildAt(1).performClick();
        Intent detail = next(main);
        assertEquals(CarPlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getLongExtra("id", 0));
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(MapActivity.class.getName(), next(main).getComponent().getClassName());
        c.destroy();
    }

    @Test
    public void j54_j72_searchPlaceBySuggestionKeepsHistoryAndMarksGaragesThere() throws Exception {
        MapActivity map = map(intent(MapActivity.class));
        EditText search = map.findViewById(R.id.et_search);
        RecyclerView history = map.findViewById(R.id.lv_record);
        // Focus alone shows the history list, which with nothing stored shows the empty text.
        search.requestFocus();
        assertEquals(View.VISIBLE, history.getVisibility());
        TestBackend.idleUntil(() -> texts(history).contains("暂无搜索记录"));
        // Typing fetches suggestions; the wait needs the adapter to be set and exactly one row.
        search.setText("火车");
        RecyclerView suggestions = map.findViewById(R.id.lv_suggestion);
        TestBackend.idleUntil(() -> suggestions.getAdapter() != null && suggestions.getChildCount() == 1);
        assertTrue(texts(suggestions), texts(suggestions).contains("杭州火车站"));
        // Picking the suggestion fills the box with its name and searches around that place.
        suggestions.getChildAt(0).performClick();
        assertEquals("杭州火车站", search.getText().toString());
        // Garage 4 lies beyond the search radius of the station.
        MapView markers = map.findViewById(R.id.bmapView);
        TestBackend.idleUntil(() -> markers.getChildCount() == 3);
        // The IME search action stores the query; clearing the box and focusing it again brings
        // the history back, now holding the station and a clear-all link.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.clearFocus();
        search.setText("");
        search.requestFocus();
        TestBackend.idleUntil(() -> texts(history).contains("杭州火车站|"));
        assertTrue(texts(history), texts(history).contains("清空全部历史记录"));
        // HistoryDao reads the same stored rows the list shows; clear-all asks for confirmation
        // before deleting them.
        assertEquals(1, new HistoryDao(map).queryAll().size());
        history.findViewById(R.id.tv_clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Sure).performClick();
        TestBackend.idleUntil(() -> texts(history).contains("暂无搜索记录"));
        assertEquals(0, new HistoryDao(map).queryAll().size());
    }

    @Test
    public void j55_garageDetailsShowNameSpacesAndDistance() throws Exception {
        CarPlaceDetailActivity a = detail(new LatLng(30.2741, 120.1551));
        // Seen from the fixed point, garage 2 is 580米 away; both space counts read 46 here.
        TestBackend.idleUntil(() -> text(a, R.id.tv_place_dizhi).equals("武林路路内停车位"));
        assertEquals("杭州市上城区武林路（凤起路至体育场路）|路内|46|46|580米",
                String.join("|", text(a, R.id.tv_place_xxdizhi), text(a, R.id.tv_cclx), text(a, R.id.residuals),
                        text(a, R.id.sum), text(a, R.id.distance)));
        // The charging-standard link opens the web view screen.
        a.findViewById(R.id.tv_charging_standard).performClick();
        assertEquals(H5WebViewActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void j56_goFromDetailsPlansRouteAndStartsGuidance() throws Exception {
        CarPlaceDetailActivity a = detail(new LatLng(30.2741, 120.1551));
        TestBackend.idleUntil(() -> text(a, R.id.tv_place_dizhi).length() > 0);
        // A successful route plan shows a toast and starts guidance, and the go button is enabled
        // again afterwards.
        a.findViewById(R.id.btn_go).performClick();
        assertEquals(MapGuideActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("算路成功准备进入导航", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.btn_go).isEnabled());
    }

    @Test
    public void j57_guidanceFromMapListShowsRouteAndEndsOnBack() throws Exception {
        MapActivity map = map(intent(MapActivity.class));
        ((RecyclerView) map.findViewById(R.id.lv_ditu)).getChildAt(0).findViewById(R.id.btn_go).performClick();
        MapGuideActivity guide = Robolectric.buildActivity(MapGuideActivity.class, next(map)).setup().get();
        // The guidance screen shows a single text from start to destination, keeps the screen on,
        // and finishes on back.
        assertEquals("我的位置 → 我要去的车场|", texts(guide.getWindow().getDecorView()));
        assertTrue((guide.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mapErrorPaths_noLocationNoMatchNoRoute() throws Exception {
        // Location refused: a toast, no list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity refused = Robolectric.buildActivity(MapActivity.class, intent(MapActivity.class)).setup().get();
        // The request's permissions are answered with -1, PERMISSION_DENIED, for each entry, using
        // request code 127.
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, -1);
        refused.onRequestPermissionsResult(127, asked, denied);
        assertEquals("请检查定位服务是否开启", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.lv_ditu)).getAdapter().getItemCount());
        // No fix: no address, no list; a search with no match says so.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are back but the fix is gone: the address and list stay empty, and a search
        // for a place with no match shows 未找到结果.
        System.clearProperty("parking.location");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent(MapActivity.class)).setup().get();
        EditText search = map.findViewById(R.id.et_search);
        search.requestFocus();
        search.setText("火星");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(map, R.id.tv_address));
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.lv_ditu)).getAdapter().getItemCount());
        // Details without a position stay empty; a route to where I stand fails and frees the button.
        CarPlaceDetailActivity blank = detail(null);
        // After idling, details opened without a viewer position still have no name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(blank, R.id.tv_place_dizhi));
        // The viewer stands at 30.2716, 120.1604, the coordinates the marker test gives garage 2;
        // the tap gets only the start toast, and the button is enabled again after idling.
        CarPlaceDetailActivity there = detail(new LatLng(30.2716, 120.1604));
        TestBackend.idleUntil(() -> text(there, R.id.tv_place_dizhi).length() > 0);
        there.findViewById(R.id.btn_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(there.findViewById(R.id.btn_go).isEnabled());
        assertEquals("算路开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapLocatesWhenOnlyStorageIsAskedAndReleasesTheCompassOnClose() throws Exception {
        // Location and phone state granted: the request holds the storage permission alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent(MapActivity.class)).setup();
        MapActivity map = c.get();
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, asked.length);
        map.onRequestPermissionsResult(127, asked, new int[]{-1});
        TestBackend.idleUntil(() -> ((RecyclerView) map.findViewById(R.id.lv_ditu)).getAdapter().getItemCount() == 4);
        assertEquals(0, ShadowToast.shownToastCount());
        // One sensor listener is registered while the map is open, and destroy must remove it.
        SensorManager sensors = (SensorManager) map.getSystemService(Context.SENSOR_SERVICE);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void garageMarkersSkipAGarageWithoutPlaceAndOpenDetailsAfterASearch() throws Exception {
        MapActivity map = map(intent(MapActivity.class));
        // Clears the starts queued while loading, so next returns the marker's start.
        shadowOf(map).clearNextStartedActivities();
        MapView markers = map.findViewById(R.id.bmapView);
        // A response is fed to onSuccessHttp directly with code 262: the garage whose latitude and
        // longitude are empty strings gets no marker, so only garage 2 is marked.
        map.onSuccessHttp("{\"code\":0,\"message\":\"\",\"result\":[{\"id\":9,\"cczbwd\":\"\",\"cczbjd\":\"\"},"
                + "{\"id\":2,\"cczbwd\":\"30.2716\",\"cczbjd\":\"120.1604\",\"cwkxsl\":46}]}", 262);
        assertEquals(1, markers.getChildCount());
        markers.getChildAt(0).performClick();
        assertEquals(2, next(map).getLongExtra("id", 0));
        EditText search = map.findViewById(R.id.et_search);
        search.requestFocus();
        // After a search near the station, the first of three markers opens garage 1.
        search.setText("火车");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> markers.getChildCount() == 3);
        markers.getChildAt(0).performClick();
        assertEquals(1, next(map).getLongExtra("id", 0));
    }

    @Test
    public void j73_bulkSavedHistoryIsFoundByPartOfTheAddress() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        HistoryBean a = new HistoryBean("武林广场", "杭州市", "拱墅区");
        HistoryBean b = new HistoryBean("西湖文化广场", "杭州市", "拱墅区");
        // addAll stores duplicates, so a twice and b once make three rows; vagueQueryByAddress
        // matches part of the address, so 文化 finds only b while 广场 finds all three.
        dao.addAll(Arrays.asList(a, b, a));
        List<HistoryBean> found = dao.vagueQueryByAddress("文化");
        assertEquals(1, found.size());
        assertEquals("西湖文化广场", found.get(0).address);
        assertEquals(3, dao.vagueQueryByAddress("广场").size());
    }
}
