/*
 * Wraps one object in target and tags it with an int kind, then implements many small callback and
 * adapter interfaces by casting target to the type each called method expects. A given instance
 * therefore works only for the methods that match what it was built with; any other call fails the
 * cast with ClassCastException. The one-argument constructor builds target from kind alone, while
 * the other constructors take or build it from their arguments. get() is the one method that reads
 * kind after construction.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.gestures.lists.AppPickerActivity;
import com.evrelix.statusbar.app.ui.permissions.PermissionActivity;
import com.evrelix.statusbar.service.MyAccessibilityService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class ObfuscatedHolder
		implements sj1, vg, hm, v10, ih0,
				b5, ih1, en1, lu1,
				k13, uj0, tj0, jj2, ll2,
				eo2 {
	public static volatile ObfuscatedHolder instance;
	/**
	 * Used by the kind 1 constructor branch whenever the reflective lookup of the descriptor
	 * factory throws.
	 */
	public static final xs0 fallbackFactory = new xs0(1);
	/**
	 * Second entry of the factory array built for kind 1's sibling, kind 2.
	 */
	public static final t64 placeholder = new t64(22);

	/**
	 * Fixed at construction; besides the constructors, only get() branches on it.
	 */
	public final int kind;
	/**
	 * Type varies by construction path, so every interface method casts it to its own expected
	 * type.
	 */
	public final Object target;

	/**
	 * Kind 1 and 2 build composites of two factories, 3 picks an object by SDK level, 16 stores an
	 * unset AtomicBoolean, and any other value an empty HashSet.
	 */
	public ObfuscatedHolder(int kind) {
		this.kind = kind;

		switch (kind) {
			case 1: {
				dk1 messageInfoFactory;

				try {
					// Use the descriptor-based factory when it is available, else the generated one
					Class<?> descriptorFactoryClass = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
					Method getInstanceMethod = descriptorFactoryClass.getDeclaredMethod("getInstance");

					// getInstance is static, so the receiver is null; a missing class, a missing
					// method or a result that is not a dk1 all fall into the catch below.
					messageInfoFactory = (dk1) getInstanceMethod.invoke(null);
				} catch (Exception ignore) {
					messageInfoFactory = fallbackFactory;
				}

				xf1 compositeFactory = new xf1();
				compositeFactory.a = new dk1[] { xs0.b, messageInfoFactory };
				Charset utf8 = q21.a;
				this.target = compositeFactory;
				break;
			}

			case 2: {
				int m = s64.a;

				n53 composite = new n53(6,
						new lb4[] { bw0.t, placeholder });
				Charset charset = k94.a;
				this.target = composite;
				break;
			}

			case 3: {
				// API 26 and above gets t2, older releases get s2, both given this holder.
				if (Build.VERSION.SDK_INT >= 26) {
					this.target = new t2(this);
				} else {
					this.target = new s2(this);
				}

				break;
			}

			case 16: {
				this.target = new AtomicBoolean(false);
				break;
			}

			default:
				this.target = new HashSet();
				break;
		}
	}

	/**
	 * Detaches the holder via recyclerView.c.m and h, calls holder.p(false), then either ends the
	 * move at once or asks the animator to run it from start to end.
	 */
	public void A(k32 holder, oo1 start, oo1 end) {
		RecyclerView recyclerView = (RecyclerView) target;
		recyclerView.c.m(holder);
		recyclerView.h(holder);
		holder.p(false);

		boolean shouldFullRefresh;

		l80 animator = (l80) recyclerView.M;

		int fromX = start.a;
		int fromY = start.b;
		View holderView = holder.a;
		// With no end info the view's current left and top become the destination, e.g. start
		// (10,20) with the view at left 10, top 20 counts as no movement.
		int toX = end == null ? holderView.getLeft() : end.a;
		int toY = end == null ? holderView.getTop() : end.b;

		if (holder.j() || (fromX == toX && fromY == toY)) {
			// Nothing to move: finish the move right away
			animator.l(holder);
			animator.h.add(holder);

			shouldFullRefresh = true;
		} else {
			// Places the view at its destination with its current width and height before g
			// receives both coordinate pairs.
			holderView.layout(toX, toY, toX + holderView.getWidth(), toY + holderView.getHeight());
			shouldFullRefresh = animator.g(holder, fromX, fromY, toX, toY);
		}

		// Y() runs when the move ended at once or when g returned true.
		if (shouldFullRefresh) {
			recyclerView.Y();
		}
	}

	@Override
	public void a(yi1 menu, boolean z) {
		((se) target).s(menu);
	}

	@Override
	public y10 build() {
		ContentInfo contentInfo = wp.p((ContentInfo.Builder) target);

		return new y10(new po1(contentInfo));
	}

	@Override
	public String c() {
		return ((ho2) target).b;
	}

	@Override
	public void d(c00 result) {
		jm client = (jm) target;

		// Any nonzero code goes to the zzl() listener, and only when one is set.
		if (result.g == 0) { // success
			client.getRemoteService(null, client.getScopes());
		} else {
			if (client.zzl() != null) {
				client.zzl().onConnectionFailed(result);
			}
		}
	}

	@Override
	public int e() {
		androidx.recyclerview.widget.a layoutManager = (androidx.recyclerview.widget.a) target;

		// Usable right edge, e.g. n of 1080 and right padding of 24 give 1056.
		return layoutManager.n - layoutManager.getPaddingRight();
	}

	/**
	 * Takes the newest recorded request from the end of F, finds the fragment by its who string,
	 * and passes the request code with the result's two fields to onActivityResult.
	 */
	@Override
	public void f(Object i) {
		a5 result = (a5) i;

		androidx.fragment.app.y fragmentManager = (androidx.fragment.app.y) target;

		wp0 requestedFragment = (wp0) fragmentManager.F.pollLast();

		// pollLast yields null on an empty deque, so a result with no pending request is only
		// logged.
		if (requestedFragment == null) {
			Log.w("FragmentManager", "No Activities were started for result for " + this);
			return;
		}

		final String who = requestedFragment.a;
		final int requestCode = requestedFragment.b;

		androidx.fragment.app.o t = fragmentManager.c.c(who);
		if (t == null) {
			Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
			return;
		}

		t.onActivityResult(requestCode, result.a, result.b);
	}

	@Override
	public Object get() {
		// Kind 25 builds za2 from the Context supplied by target; every other kind treats target
		// as a zz1 and wraps its value in he2.
		switch (this.kind) {
			case 25:
				return new za2(za2.d, (Context) ((a02) this.target).get(), "com.google.android.datatransport.events");
			default:
				return new he2((vg2) ((zz1) this.target).get());
		}
	}

	@Override
	public int h(View view) {
		u22 layoutParams = (u22) view.getLayoutParams();
		// Left edge including the left margin, e.g. L(view) of 100 with leftMargin 8 gives 92.
		return androidx.recyclerview.widget.a.L(view) - layoutParams.leftMargin;
	}

	@Override
	public boolean i() {
		return StatusBarUtils2.hasPermission((PermissionActivity) target);
	}

	@Override
	public Iterator j(kj2 splitter, CharSequence charSequence) {
		return new gj2(this, splitter, charSequence);
	}

	@Override
	public void k(Uri uri) {
		wp.y((ContentInfo.Builder) target, uri);
	}

	@Override
	public Object m(String s) {
		return ((kh0) target).a(s, null);
	}

	@Override
	public void n(int flags) {
		wp.x((ContentInfo.Builder) target, flags);
	}

	public r2 o(int i) {
		return null;
	}

	public r2 p(int i) {
		return null;
	}

	/**
	 * Blocks until the response info and output stream are ready, builds the response, then, if
	 * redirects were recorded, links one prior response per redirect behind it.
	 */
	public c62 q() throws IOException {
		fh1 chainState = (fh1) target;
		e62 responseConverter = ((p52) chainState.d).c;
		e52 request = (e52) chainState.b;
		gr1 requestCallback = (gr1) chainState.c;
		b62 builder;
		t0 urlRequestFuture = requestCallback.i;
		UrlResponseInfo urlResponseInfo;

		try {
			// An ExecutionException from either wait becomes an IOException; interrupts do not end
			// the wait.
			urlResponseInfo = (UrlResponseInfo) awaitUninterruptibly(urlRequestFuture);
			t0 runnableCancellableCallable = requestCallback.e;
			wi2 responseOutputStream = (wi2) awaitUninterruptibly(runnableCancellableCallable);

			builder = e62.a(request, urlResponseInfo, responseOutputStream);
		} catch (ExecutionException e) {
			throw new IOException(e);
		}

		// Rebuild the chain of prior responses for redirects.
		List<UrlResponseInfo> urlResponseInfoChainfinal = Collections.unmodifiableList(requestCallback.k);
		List<String> urlChain = urlResponseInfo.getUrlChain();

		if (!urlResponseInfoChainfinal.isEmpty()) {
			// The URL chain must be one longer than the recorded infos, e.g. 2 redirects give 3
			// URLs: URLs 0 and 1 pair with infos 0 and 1, URL 2 is the final request.
			if (!(urlChain.size() == urlResponseInfoChainfinal.size() + 1)) {
				b2.f("The number of redirects should be consistent across URLs and headers!");
				return null;
			}

			b62 priorResponseBuilder1;

			c62 priorResponse = null;
			// Each built response links back to the one from the previous iteration, so after the
			// loop priorResponse is the newest redirect with the chain running back to the first.
			for (int i = 0; i < urlResponseInfoChainfinal.size(); i++) {
				// A new Builder must be used every time, or the priorResponse field will be continuously reused.
				d52 requestBuilder = request.a();
				requestBuilder.d(urlChain.get(i));

				priorResponseBuilder1 = e62.a(requestBuilder.a(), urlResponseInfoChainfinal.get(i), null);

				if (priorResponse != null && priorResponse.g != null) {
					b2.f("priorResponse.body != null");
					return null;
				}
				priorResponseBuilder1.j = priorResponse;

				priorResponse = priorResponseBuilder1.a();
			}

			d52 priorRequestBuilder = request.a();
			String lastUrl = (String) z11.m((List) urlChain);
			priorRequestBuilder.d(lastUrl);
			if (priorResponse != null && priorResponse.g != null) {
				b2.f("priorResponse.body != null");
				return null;
			}

			// The returned response gets a request rebuilt with lastUrl and the newest prior
			// response.
			builder.a = priorRequestBuilder.a();
			builder.j = priorResponse;
		}

		// With no recorded redirects the first builder is returned as built.
		return builder.a();
	}

	// Waits for the result, keeping the thread's interrupt status if interrupted meanwhile.
	private static Object awaitUninterruptibly(t0 future) throws ExecutionException {
		boolean interrupted = false;
		try {
			// get is retried after every interrupt; finally restores the flag so callers still see
			// it, while an ExecutionException leaves at once.
			while (true) {
				try {
					return future.get();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void r(bd1 error) {
		Log.i("SuperStatusBar",
				"Ad failed to load. Code=" + error);
	}

	@Override
	public View s(int index) {
		return ((androidx.recyclerview.widget.a) target).F(index);
	}

	@Override
	public void setExtras(Bundle bundle) {
		wp.z((ContentInfo.Builder) target, bundle);
	}

	@Override
	public int t() {
		return ((androidx.recyclerview.widget.a) target).getPaddingLeft();
	}

	/**
	 * Logs the outcome by response code; only code 0 with a non-null list processes purchases and
	 * returns, every other path reaches the BillingTask below.
	 */
	public void u(gp billingResult, List purchases) {
		final int responseCode = billingResult.a; // getResponseCode

		switch (responseCode) {
			case 5: // DEVELOPER_ERROR
				Log.e("zo",
						"onPurchasesUpdated: Developer error means that Google Play "
								+ "does not recognize the configuration. If you are just getting started, "
								+ "make sure you have configured the application correctly in the "
								+ "Google Play Console. The SKU product ID must match and the APK you "
								+ "are using must be signed with release keys."
				);
				break;
			case 7: // ITEM_ALREADY_OWNED
				Log.i("zo", "onPurchasesUpdated: The user already owns this item");
				break;
			case 0: // OK
				if (purchases != null) {
					BillingDataSource billingDataSource = (BillingDataSource) target;
					billingDataSource.processPurchases(purchases, null);

					return;
				} else {
					Log.d("zo", "Null Purchase List Returned from OK response!");
				}

				break;
			case 1: // USER_CANCELED
				Log.i("zo", "onPurchasesUpdated: User canceled the purchase");
				break;
			default:
				Log.d(
						"zo",
						"BillingResult ["
								+ responseCode
								+ "]: "
								+ billingResult.c // getDebugMessage
				);

				break;
		}

		// Reached on errors, cancellations and a null list; the task is passed to uu4.x together
		// with zt0.a and 3.
		BillingTask task = new BillingTask(((BillingDataSource) target), null, 2);

		uu4.x(zt0.a, null, task, 3);
	}

	@Override
	public void v(do2 program) {
		ho2 query = (ho2) target;

		for (int fieldNumber = 1; fieldNumber < query.d.length; fieldNumber++) {
			switch (query.d[fieldNumber]) {
				case 1:
					program.a(fieldNumber, query.e[fieldNumber]);
					break;
				case 2:
					program.w(fieldNumber, query.f[fieldNumber]);
					break;
				case 3:
					String value = query.g[fieldNumber];
					program.q(fieldNumber, value);
					break;
				case 4:
					byte[] value1 = query.h[fieldNumber];
					program.L(fieldNumber, value1);
					break;
				case 5:
					program.t(fieldNumber);
					break;
			}
		}
	}

	@Override
	public int w(View view) {
		u22 marginLayoutParams = (u22) view.getLayoutParams();

		// Right edge plus right margin, e.g. O(view) of 300 with rightMargin 8 gives 308.
		return androidx.recyclerview.widget.a.O(view) + marginLayoutParams.rightMargin;
	}

	@Override
	public boolean x(yi1 menu) {
		// Reports the opened menu under id 108 to the window callback if present; returns true
		// either way.
		Window.Callback callback = ((se) target).l.getCallback();
		if (callback != null) {
			callback.onMenuOpened(108, menu);
		}

		return true;
	}

	public boolean y(int i, int i1, Bundle bundle) {
		return false;
	}

	/**
	 * Unlike A, nothing is detached; with no pre-layout info or an unchanged position the view is
	 * made fully transparent and added to animator.i, otherwise g runs from pre to post
	 * coordinates.
	 */
	public void z(k32 holder, oo1 preLayoutInfo, oo1 postLayoutInfo) {
		RecyclerView recyclerView = (RecyclerView) target;
		holder.p(false);

		l80 animator = (l80) recyclerView.M;

		boolean shouldFullRefresh;
		if (preLayoutInfo == null
				|| (preLayoutInfo.a == postLayoutInfo.a && preLayoutInfo.b == postLayoutInfo.b)) {
			animator.l(holder);
			holder.a.setAlpha(0.0f);
			animator.i.add(holder);

			shouldFullRefresh = true;
		} else {
			shouldFullRefresh = animator.g(
					holder,
					preLayoutInfo.a, preLayoutInfo.b,
					postLayoutInfo.a, postLayoutInfo.b);
		}

		// Y() runs when the holder was queued at once or when g returned true.
		if (shouldFullRefresh) {
			recyclerView.Y();
		}
	}

	/**
	 * The caller must supply a target whose type matches the interface methods it later calls.
	 */
	public ObfuscatedHolder(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}

	/**
	 * A null client fails here with NullPointerException rather than later inside d().
	 */
	public ObfuscatedHolder(jm client) {
		kind = 8;
		this.target = Objects.requireNonNull(client);
	}

	/**
	 * build, k, n and setExtras later cast what wp.o returns here to ContentInfo.Builder.
	 */
	public ObfuscatedHolder(ClipData clipData, int i) {
		this.kind = 12;
		this.target = wp.o(clipData, i);
	}

	public ObfuscatedHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
		kind = 17;

		// API 25 and above stores m11; older releases store tg with an extra 20.
		if (Build.VERSION.SDK_INT >= 25) {
			this.target = new m11(uri, clipDescription, uri2);
		} else {
			this.target = new tg(uri, clipDescription, uri2, 20);
		}
	}

	/**
	 * Kind 24 holds the chain state that q() reads.
	 */
	public ObfuscatedHolder(UrlRequest urlRequest, fh1 chainState) {
		kind = 24;
		this.target = chainState;
	}
}
