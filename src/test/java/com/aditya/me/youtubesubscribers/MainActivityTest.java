/*
 * Drives MainActivity under Robolectric through taps, typed links, scratches, back presses and
 * billing callbacks, and checks what it shows, toasts, opens and stores. Activities come from
 * start(). Database lists are filled with add and read back with read. idle() moves the main
 * looper's clock on so queued callbacks and delayed posts run, and work on real background threads
 * is awaited with waitFor. Before each test the three lists are emptied and Config.videoPage is
 * aimed at a local VideoPageSite, while Robolectric's fresh application per test leaves
 * preferences empty.
 */
package com.aditya.me.youtubesubscribers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aditya.me.youtubesubscribers.model.MostLiked;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import videosite.VideoPageSite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

//each job through MainActivity as Android starts it, with the stand-ins from stubs/
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static, so one VideoPageSite serves the whole run, and titles put by one test stay for later
     * ones.
     */
    private static VideoPageSite site;
    private final DatabaseReference links = ref("YouLinks"), premium = ref("YouLinksPremium"), most = ref("MostClicked");

    @Before
    public void pointTheAppAtTheStandIns() throws Exception {
        if (site == null)
            site = new VideoPageSite();
        // Added links get their titles from this address, so it is set before any test starts an
        // activity.
        Config.videoPage = site.address();
        links.removeValue();
        premium.removeValue();
        most.removeValue();
    }

    @Test
    public void firstRunShowsFifteenPointsLaterRunsTheKeptOnes() {
        MainActivity first = start();
        assertEquals("15", ((Button) first.findViewById(R.id.button3)).getText().toString());
        assertEquals("15", points(first));
        assertEquals("false", Storage.readFrompreference(first, "ft", null));
        assertNull(ShadowToast.getLatestToast());
        // Overwriting points and starting a second activity checks that a later run shows the
        // stored 40 rather than granting 15 again, because ft is already false.
        Storage.saveTopreference(first, "points", "40");
        assertEquals("40", ((Button) start().findViewById(R.id.button3)).getText().toString());
    }

    @Test
    public void openShowsTheGridThePromotedRowNewestFirstAndTheMostClicked() {
        add(links, "grid1234567");
        add(premium, "older123456");
        add(premium, "newer123456");
        // There are two MostClicked entries, with counters 3 and 7. The asserts below expect the
        // row to show only the higher one.
        most.push().setValue(new MostLiked("less1234567", "Less", 3));
        most.push().setValue(new MostLiked("most1234567", "Most", 7));
        MainActivity a = start();
        assertEquals("Title grid1234567", shown(a, R.id.listV, 0));
        // newer123456 was pushed later, so it is stored last, yet the promoted row is expected to
        // list it first, the reverse of stored order.
        assertEquals("Title newer123456", shown(a, R.id.listVPremium, 0));
        assertEquals("Title older123456", shown(a, R.id.listVPremium, 1));
        assertEquals("Most", shown(a, R.id.rvMostClicked, 0));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rvMostClicked)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoOpensItAddsTwoPointsAndCountsPromotedClicks() {
        add(links, "grid1234567");
        add(premium, "counted1234");
        add(premium, "promoted123");
        most.push().setValue(new MostLiked("counted1234", "Title counted1234", 3));
        MainActivity a = start();
        tap(a, R.id.listV, 0);
        assertOpens(a, "grid1234567");
        // The promoted row is newest first, so position 0 is promoted123 and position 1 is
        // counted1234.
        tap(a, R.id.listVPremium, 0);
        assertOpens(a, "promoted123");
        tap(a, R.id.listVPremium, 1);
        assertOpens(a, "counted1234");
        tap(a, R.id.rvMostClicked, 0);
        assertOpens(a, "counted1234");
        // Each of the four taps adds two points: 15 + 4 × 2 = 23.
        assertEquals("23", points(a));
        // Only promoted-row taps are counted. counted1234 goes from 3 to 4, and its later
        // most-clicked tap leaves it there. promoted123 had no entry yet, so it gets a new one
        // with counter 1, read after the older entry.
        List<MostLiked> counted = read(most, MostLiked.class);
        assertEquals(2, counted.size());
        assertEquals(4, counted.get(0).getCounter());
        assertEquals("promoted123", counted.get(1).getVid());
        assertEquals(1, counted.get(1).getCounter());
    }

    @Test
    public void addingALinkPushesTheVideoOnceAndTakesFivePoints() throws Exception {
        site.put("abcdefghijk", "First video");
        site.put("zyxwvutsrqp", "Second video");
        MainActivity a = start();
        assertEquals(" Video Added !!", dialogAfterAdding(a, "https://www.youtube.com/watch?v=abcdefghijk"));
        assertEquals("", ((EditText) a.findViewById(R.id.editText)).getText().toString());
        // An add costs five points: 15 − 5 = 10.
        assertEquals("10", points(a));
        // The same id is refused as already present and costs nothing, so points stay at 10.
        assertEquals(" Link already exists !!", dialogAfterAdding(a, "https://www.youtube.com/watch?v=abcdefghijk"));
        assertEquals("10", points(a));
        // With premium access the next add goes to both lists: two entries in YouLinks, one in
        // YouLinksPremium, and 10 − 5 = 5 points.
        PremiumDetails.storePremiumAcess(a);
        assertEquals(" Video Added !!", dialogAfterAdding(a, "https://youtu.be/zyxwvutsrqp"));
        assertEquals("5", points(a));
        List<ChannelData> added = read(links, ChannelData.class), promoted = read(premium, ChannelData.class);
        assertEquals(2, added.size());
        assertEquals("First video", added.get(0).getTitle().trim());
        assertEquals(Config.getThumb("abcdefghijk"), added.get(0).getImageURL());
        assertEquals(1, promoted.size());
        assertEquals("zyxwvutsrqp", promoted.get(0).getVideo_id());
    }

    @Test
    public void addingALinkRefusesAnEmptyOrBadLinkAndTooFewPoints() throws Exception {
        MainActivity a = start();
        assertEquals("enter valid link", toastAfterAdding(a, ""));
        assertEquals("Invalid link!", toastAfterAdding(a, "https://example.com/abcdefghijk"));
        assertEquals("link error plz. check your link!", toastAfterAdding(a, "watch?v=short"));
        // Resetting the toasts lets the wait below notice when the lookup's own toast arrives.
        ShadowToast.reset();
        // notitle1234 has no title on the site, so this link fails only after the background
        // lookup.
        enter(a, "https://youtu.be/notitle1234");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("link error plz. check your link!", ShadowToast.getTextOfLatestToast());
        assertEquals("15", points(a));
        // With 4 points, below the 5 an add costs, the add is refused at once and no entry is
        // written.
        Storage.saveTopreference(a, "points", "4");
        assertEquals("pls. earn some points either by watching ad or subscribing", toastAfterAdding(a, "https://youtu.be/abcdefghijk"));
        assertEquals("4", points(a));
        assertTrue(read(links, ChannelData.class).isEmpty());
    }

    @Test
    public void scratchingPastHalfRevealsTheCardAndOpensThePromotedVideo() {
        add(premium, "surprise123");
        MainActivity a = start();
        a.findViewById(R.id.tvScratchReveal).performClick();
        assertEquals("Scratch it first", ShadowToast.getTextOfLatestToast());
        scratch(a);
        assertEquals("Revealed !", ShadowToast.getTextOfLatestToast());
        // The video does not open at the reveal. It opens once two seconds of looper time have
        // passed, and points grow by two: 15 + 2 = 17.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertOpens(a, "surprise123");
        assertEquals("17", points(a));
        a.findViewById(R.id.tvScratchReveal).performClick();
        assertOpens(a, "surprise123");
    }

    @Test
    public void surpriseWithNoPromotedVideoSaysContentNotLoaded() {
        MainActivity a = start();
        scratch(a);
        a.findViewById(R.id.tvScratchReveal).performClick();
        assertEquals("Content not loaded !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdsAddTwoPointsAndRefreshSpinsAndShowsThem() {
        MainActivity a = start();
        // The rewarded ad of the stubs runs its whole callback sequence inside the click, so the
        // toast and the 17 points are there at once.
        a.findViewById(R.id.btnShowAd).performClick();
        assertEquals("you rewarded with 2 point", ShadowToast.getTextOfLatestToast());
        assertEquals("17", points(a));
        ShadowToast.reset();
        a.findViewById(R.id.imageButton).performClick();
        assertEquals("you rewarded with 2 point", ShadowToast.getTextOfLatestToast());
        assertEquals("19", points(a));
        // button3 is expected to show 17, the points before this second reward, while the
        // preference already holds 19.
        assertEquals("17", ((Button) a.findViewById(R.id.button3)).getText().toString());
        assertTrue(a.findViewById(R.id.imageButton).getAnimation() != null);
    }

    @Test
    public void buyingPremiumStaysUnpaidUntilThePurchaseCompletes() {
        MainActivity a = start();
        a.findViewById(R.id.ivBuy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancelDialog).performClick();
        assertFalse(dialog.isShowing());
        a.findViewById(R.id.ivBuy).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnBuyDialog).performClick();
        assertFalse(dialog.isShowing());
        // Buy closes the dialog, but access is granted only in onProductPurchased, so it is still
        // off here.
        assertFalse(PremiumDetails.hasPremiumAccess(a));
        // Billing callbacks are called directly; an error only toasts and grants nothing.
        a.onBillingError(1, null);
        assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());
        a.onProductPurchased("yts.iap.item", null);
        assertEquals("You've purchased !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ivBuy).getVisibility());
        assertEquals(View.GONE, start().findViewById(R.id.ivBuy).getVisibility());
    }

    @Test
    public void backPressShowsTheInterstitialToNonPremiumUsersAndTheAppsDialog() {
        MainActivity a = start();
        // For a non-premium user the interstitial appears as a toast under the stub ads, and Exit
        // finishes the activity.
        myAppsDialog(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        PremiumDetails.storePremiumAcess(a);
        ShadowToast.reset();
        MainActivity premiumUser = start();
        myAppsDialog(premiumUser).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(a.getString(R.string.my_apps_url), shadowOf(premiumUser).getNextStartedActivity().getDataString());
    }

    @Test
    public void startLeavesEachVideoOnceAndOnlyTheNewestHundred() throws Exception {
        for (int i = 0; i < 120; i++) {
            // For i from 110 to 119 the id is i − 10, so ids 100 to 109 are stored twice, at
            // positions 100–109 and 110–119. That gives 120 entries in each list, with 110
            // distinct ids.
            String id = String.format("v%010d", i < 110 ? i : i - 10);
            add(links, id);
            add(premium, id);
        }
        final MainActivity a = start();
        // 90 follows when both cuts are taken on the full 120. The last 100 are positions 20–119,
        // and the duplicate pass drops positions 110–119, leaving ids 20 to 109 in order. Had the
        // duplicates gone before the count was read, the remaining 110 entries would leave a last
        // 100 starting at id 10.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return read(links, ChannelData.class).size() == 90 && read(premium, ChannelData.class).size() == 90;
            }
        });
        for (DatabaseReference list : new DatabaseReference[]{links, premium}) {
            List<ChannelData> kept = read(list, ChannelData.class);
            for (int i = 0; i < 90; i++)
                assertEquals(String.format("v%010d", i + 20), kept.get(i).getVideo_id());
        }
        HashSet<String> shown = new HashSet<>();
        for (ChannelData c : a.arrList)
            shown.add(c.getVideo_id());
        assertEquals(90, a.arrList.size());
        assertEquals(90, shown.size());
    }

    private static DatabaseReference ref(String list) {
        return FirebaseDatabase.getInstance().getReference(list);
    }

    //as another user's app adds a video
    private static void add(DatabaseReference list, String id) {
        list.push().setValue(new ChannelData(Config.getThumb(id), "Title " + id, id));
    }

    /**
     * values is filled by the listener and returned after one idle(). It is complete only if the
     * read has answered by then; otherwise it comes back short or empty. Tests index it in stored
     * order.
     */
    private static <T> List<T> read(DatabaseReference list, final Class<T> type) {
        final List<T> values = new ArrayList<>();
        list.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren())
                    values.add(ds.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return values;
    }

    private static MainActivity start() {
        // setup() runs create, start, post-create, resume and visible. The idle() after it lets
        // the database reads begun during startup deliver before any assertion.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Moves the main looper's clock 100 ms on and runs what falls due, delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    //the app's background threads and tasks are real ones
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 polls 25 ms apart, about 10 s in all. The final call makes a timeout fail on
        // the condition's last answer. Conditions that need callbacks call idle() themselves.
        for (int i = 0; i < 400 && !done.call(); i++)
            Thread.sleep(25);
        assertTrue(done.call());
    }

    private static String points(MainActivity a) {
        return Storage.readFrompreference(a, "points", null);
    }

    private static View item(MainActivity a, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, which makes this
        // throw, so only rows placed during start() can be reached.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(MainActivity a, int list, int position) {
        return ((TextView) item(a, list, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void tap(MainActivity a, int list, int position) {
        item(a, list, position).performClick();
        idle();
    }

    private static void assertOpens(MainActivity a, String id) {
        assertEquals("http://www.youtube.com/watch?v=" + id, shadowOf(a).getNextStartedActivity().getDataString());
    }

    private static void enter(MainActivity a, String link) {
        ((EditText) a.findViewById(R.id.editText)).setText(link);
        a.findViewById(R.id.btnAdd).performClick();
    }

    private static String toastAfterAdding(MainActivity a, String link) {
        enter(a, link);
        // Reads the latest toast right after the click, so it only suits refusals raised
        // synchronously. If the click raised no toast, an older one is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String dialogAfterAdding(MainActivity a, String link) throws Exception {
        // The latest dialog before the click, possibly null, is kept so that the wait ends only
        // when the add raises a new one from its background lookup.
        final Dialog before = ShadowDialog.getLatestDialog();
        enter(a, link);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static AlertDialog myAppsDialog(MainActivity a) {
        // The back press shows MyAppsDialog under the tag MyAppsFrag. After idle() its dialog
        // exists and its buttons can be clicked.
        a.onBackPressed();
        idle();
        return (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("MyAppsFrag")).getDialog();
    }

    private static void scratch(MainActivity a) {
        View card = a.findViewById(R.id.IVScratchReveal);
        // Sends move events every 5 px over the top 60 % of the card. On the 8 × 8 grid of the
        // ScratchImageView in stubs, with cells over 5 px across, that clears rows 0 to 4: 40 of
        // 64 cells, 62.5 %, past half. A card with no height gets no events.
        for (int y = 1; y < card.getHeight() * 0.6; y += 5) {
            for (int x = 1; x < card.getWidth(); x += 5)
                card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }
}
