/*
 * Hosts the reader fragment for one issue or one downloaded PDF in content_frame and handles the
 * reader's callbacks as its HitListener, turning taps on articles, enrichments, links and search
 * results into pushed web fragments, dialogs, new activities or page jumps. onCreate reads the
 * intent and calls openIssue for an issue or openExternalPdf for a PDF URL; openIssue builds the
 * reader only inside the asynchronous DRM callback, which also sets drmOpen, the flag that gates
 * menu actions and icons. Articles are rendered by filling an XML template, running it through an
 * XSLT stylesheet into a randomly named local file, and pushing that file as a WebContentFragment
 * on the stack manager. issueName, issueDate, currentPage, returnPage and dataLayer come from the
 * base class and are shared by nearly every handler. The DRM result is saved in onDestroy and
 * reloaded when the activity is recreated.
 */
package it.rcs.gazzettadigitaledition.activity;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lansano.archive.ArchiveRequest;
import com.lansano.cloud.CloudService;
import com.lansano.core.Hit;
import com.lansano.core.HitListener;
import com.lansano.core.HitListener.ArticleType;
import com.lansano.core.HitListener.EnrichmentType;
import com.lansano.core.HitListener.MenuType;
import com.lansano.core.HitListener.VideoPdiState;
import com.lansano.ui.issue.IssueFragment;
import com.lansano.ui.pdf.PdfFragment;
import com.belnodex.platform.DataSession;
import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.cor.result.CorResult;
import com.belnodex.platform.core.ActionDispatcher;
import com.belnodex.platform.core.AppContext;
import com.belnodex.platform.core.NetworkManager;
import com.belnodex.platform.core.BelnoDexDto;
import com.belnodex.platform.core.UpdateManager;
import com.belnodex.platform.db.providers.ProviderContract;
import com.belnodex.platform.exception.CannotLoadOfflineException;
import com.belnodex.platform.exception.CannotSaveOfflineException;
import com.belnodex.platform.file.FileHelper;
import com.belnodex.platform.file.io.DbNameResolver;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.model.dto.IBelnoDexUrl;
import com.belnodex.platform.model.dto.BelnoDexLocalUrlDto;
import com.belnodex.platform.model.dto.BelnoDexRemoteUrlDto;
import com.belnodex.platform.model.dto.structure.section.SectionDto;
import com.belnodex.platform.net.HttpRequest;
import com.belnodex.platform.net.HttpResponse;
import com.belnodex.platform.net.connectivity.NetworkUtils;
import com.belnodex.platform.state.FragmentState;
import com.belnodex.platform.storage.OfflineStorage;
import com.belnodex.platform.util.DeviceTypeHelper;
import com.belnodex.platform.util.XmlParser;

import it.rcs.gazzettadigitaledition.R;
import it.rcs.gazzettadigitaledition.application.DrmChecker;
import it.rcs.gazzettadigitaledition.config.AppConfig;
import it.rcs.gazzettadigitaledition.config.AppConfig.Drm;
import it.rcs.gazzettadigitaledition.config.AppConfig.Tracking.Sections;
import it.rcs.gazzettadigitaledition.dialog.AlertDialog;
import it.rcs.gazzettadigitaledition.dialog.WebDialog;
import it.rcs.gazzettadigitaledition.fragment.AdsOfferDialog;
import it.rcs.gazzettadigitaledition.fragment.PdfReaderFragment;
import it.rcs.gazzettadigitaledition.fragment.WebContentFragment;
import it.rcs.gazzettadigitaledition.meta.StateTypes;
import it.rcs.gazzettadigitaledition.model.EnrichmentXmlInfoDto;
import it.rcs.gazzettadigitaledition.model.UserLoginDto;
import it.rcs.gazzettadigitaledition.toolbar.TopBarConfigurator;
import it.rcs.gazzettadigitaledition.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONException;

/**
 * Hosts PDF reader and handles all PDF communications.
 */
public class PdfViewerActivity extends BaseActivity implements HitListener {

    /**
     * Used as the stack-state tag of the reader screen, so handlers can tell whether the reader or
     * a pushed content screen is current; tag checks against it use equalsIgnoreCase, and it also
     * serves as a log tag.
     */
    public static final String CLASS_NAME = PdfViewerActivity.class.getCanonicalName();
    private FrameLayout contentFrame;
    private View bottomGoBackBar;
    /**
     * Holds the XML string last passed to onArticleSelected; openNativeArticle and
     * openUpdateArticle reuse it as the base for their own renders, and openNativeArticle does
     * nothing while it is still null.
     */
    private String pdfTemplateContent;
    /**
     * True only when the last DRM check returned OPEN; it is passed to the reader fragment, blocks
     * every menu action except home in onOptionsItemSelected, and decides whether
     * onCreateOptionsMenu sets the state icons.
     */
    private boolean drmOpen;
    /**
     * Last DRM action from the checker, replayed by onActionNotPermitted through handleDrmAction;
     * it outlives recreation by being saved in onDestroy and loaded again in onCreate.
     */
    private Drm.Action drmActionResult;
    /**
     * Counts down four seconds with one-second ticks; onPageViewed starts it on the first viewed
     * page, and the article and landscape link handlers cancel it.
     */
    private CountDownTimer hideTimer;
    private View actionBarPlaceholder;
    private View bottomActionBarPlaceholder;
    private Toolbar toolbar;
    /**
     * Starts true and is cleared by the first onPageViewed, so the opening-page analytics and the
     * reading session start run once per activity instance; it is not saved, so a recreated
     * activity runs them again.
     */
    private boolean firstPageViewed = true;
    private boolean pendingNavigation;
    /**
     * Read once in onCreate and used as the top padding of the content frame whenever content sits
     * below a visible top bar.
     */
    private int statusBarHeight;
    /**
     * Stack id of the content fragment pushed while the reader state was current; goBack and
     * onDataLoaded pop back to it to return to that screen.
     */
    private int contentFragmentId;
    private boolean videoPlaying;
    /**
     * Covers and search are kept apart: each menu branch defers to the base class while the other
     * mode is open, and the flags are reset by the reader's close callbacks, by onPageViewed and
     * by onSearchResultSelected.
     */
    private boolean coversOpen = false;
    private boolean searchOpen = false;
    private boolean bookmarked;
    /**
     * Both bracket placeholders are replaced by fillTemplate; the template ends with the same text
     * as closingTag, so replacing closingTag with it puts the article element just before the
     * document's closing tag and keeps the document closed.
     */
    private String articleTemplate = "<corriere_pdf_article id=[idToReplace] param=[typeToReplace]/></Object>";
    private String closingTag = "</Object>";
    /**
     * Stylesheet variables written into the XSLT template before each render; onCreate sets the
     * single DE_device entry.
     */
    private Map<String, String> xslVariables = new HashMap<>();
    /**
     * Hidden until onUpdateAvailable reports an update for the open issue; it slides with the
     * toolbar in animateTopBar.
     */
    private View updateButton;
    /**
     * Registered for three platform update broadcasts in onCreate and unregistered in onDestroy.
     */
    private UpdateManager.UpdateReceiver updateListener;
    /**
     * Set on both action-bar placeholders in onCreate, so tapping either brings the hidden top bar
     * back.
     */
    private View.OnClickListener showTopBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTopBar();
        }
    };
    /**
     * Set on the bottom go-back bar that onContinueToPage shows; a tap returns to the page stored
     * in returnPage.
     */
    private View.OnClickListener goBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToHighlightedPage();
        }
    };

    public PdfViewerActivity() {
        // Created in the constructor rather than in onCreate, so every callback that starts or
        // cancels it finds it non-null.
        hideTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        pendingNavigation = false;
        videoPlaying = false;

        // Only two cases are handled: an available update of selection type 2 refreshes the
        // matching section on the home fragment, and installed updates of type 1 replace the
        // structure; onUpdateReady ignores every call.
        updateListener = new UpdateManager.UpdateReceiver() {
            @Override
            public void onUpdateAvailable(int error, int selectionType, CorResult result) {
                // Only a result whose error code is 0 is acted on; otherwise the broadcast is
                // ignored.
                if (result.getErrorCode() == 0) {
                    SectionDto issue = result.getSection();
                    if (selectionType == 2 && issue != null) {
                        homeFragment.updateSection(DataSession.getInstance().findSection(issue.getSectionId()), true, error, selectionType);
                    }
                }
            }

            @Override
            public void onUpdateInstalled(int error, int selectionType, CorResult result) {
                if (selectionType == 1 && result.getErrorCode() == 0) {
                    // The structure swap and the offline save run in the background; the in-memory
                    // structure is replaced before saving, so when the save throws the app keeps
                    // the new structure while storage keeps the old one, and only a log line
                    // records it.
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.structureUpdated = true;
                            DataSession.getInstance().setStructure(DataSession.getInstance().getUpdatedStructure());

                            try {
                                final String appDocuDirPath = OfflineStorage.getDocumentsDirPath(PdfViewerActivity.this.getApplicationContext());
                                OfflineStorage.saveStructure(PdfViewerActivity.this.getApplicationContext(), appDocuDirPath, DataSession.getInstance().getStructure());
                            } catch (Exception iException) {
                                logger.log("STRUCTURE UPDATE", "Unable to save offline structure");
                            }
                        }
                    });
                }
                // Marks that update information has been checked when a type 2 update installs
                // without error.
                if (selectionType == 2 && result.getErrorCode() == 0) {
                    BaseActivity.updateInfoChecked = true;
                }
            }

            @Override
            public void onUpdateReady(int error, int selectionType, CorResult result) {
            }
        };
    }

    @Override
    public void onReaderReady() {

    }

    /**
     * Writes the bookmark manager's state to storage; both failure types are logged and swallowed,
     * so the in-memory bookmark change remains even when nothing is persisted.
     */
    private void persistBookmarks() {
        try {
            bookmarkManager.save();
        } catch (CannotSaveOfflineException e) {
            logger.log("TAG_PRODUCT_PDF", e);
        } catch (JSONException e) {
            logger.log("TAG_PRODUCT_PDF", e);
        }
    }

    /**
     * Will animate the top bar translationY as specified.
     *
     * @param translationY the target translation of the top bar
     */
    private void animateTopBar(float translationY) {
        // Compares the float translation exactly; when the bar already sits at the target no
        // animator is started, for example showTopBar while translation is already 0.
        if (toolbar.getTranslationY() == translationY) {
            return;
        } else {
            // Animates over 200 ms from the current translation, so a call made in the middle of
            // another animation starts from the partly moved position.
            ValueAnimator animator = ValueAnimator.ofFloat(toolbar.getTranslationY(), translationY).setDuration(200L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    toolbar.setTranslationY(value);
                    // The update button gets the same translation each frame so it moves with the
                    // toolbar.
                    updateButton.setTranslationY(value);
                }
            });

            animator.start();
        }
    }

    /**
     * Shows the archive popup anchored on the archive action view, disabling the entries for an
     * edition or pages that are already archived.
     */
    private void showArchiveMenu(View anchor) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(PdfViewerActivity.this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);
        popup.inflate(R.menu.menu_archive);

        // An already archived edition gets a disabled entry with a title saying so.
        if (Hit.getInstance().isEditionArchived(issueName, issueDate)) {
            popup.getMenu().findItem(R.id.archive_this_edition).setEnabled(false);
            popup.getMenu().findItem(R.id.archive_this_edition).setTitle(R.string.archive_already_edition);
        }
        try {
            // getArchivedPageIds can throw; the exception is logged and the popup still opens with
            // the page entry untouched.
            if (Hit.getInstance().arePagesArchived(getArchivedPageIds(), issueName, issueDate)) {
                popup.getMenu().findItem(R.id.archive_this_page).setEnabled(false);
                popup.getMenu().findItem(R.id.archive_this_page).setTitle(R.string.archive_already_page);
            }
        } catch (Exception ex) {
            logger.log("TAG_PRODUCT_PDF", ex);
        }
        // This runs last, so the enabled state of the page entry is decided by whether the current
        // page alone is archived, overriding the result of the selected-pages check above, while
        // that check's title change remains.
        popup.getMenu().findItem(R.id.archive_this_page).
                setEnabled(!(Hit.getInstance().arePagesArchived(new int[]{currentPage}, issueName, issueDate)));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without an active subscription any entry opens the login section, or the
                // inactive-subscription section for a logged-in user, and the click is consumed
                // without archiving.
                if (!subscriptionManager.isSubscriptionActive()) {
                    if (!loginManager.isLoggedIn()) {
                        openSection("idLoginSection");
                    } else {
                        openSection("idAbbonamentoNonAttivo");
                    }
                    clearPendingNavigation();
                    return true;
                }
                // An active subscription without a login still sends the user to the login section
                // first.
                if (!loginManager.isLoggedIn()) {
                    openSection("idLoginSection");
                    return true;
                }
                int itemId = item.getItemId();

                // Joins the visible page numbers with dashes, for example visible pages 3 and 4
                // give "3-4"; an empty list gives an empty string.
                StringBuilder sbPagesNumb = new StringBuilder();
                List<Integer> archivedPages = Hit.getInstance().getVisiblePages();
                for (int i = 0; i < archivedPages.size(); i++) {
                    sbPagesNumb.append(archivedPages.get(i));
                    if (i + 1 < archivedPages.size()) {
                        sbPagesNumb.append("-");
                    }
                }

                // Replaces the shared dataLayer with a new one describing the archive action on
                // these pages.
                dataLayer = createDataLayer();
                dataLayer.put("sezione", "sfogliatore");
                dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
                dataLayer.put("periodico_nome", issueName.toLowerCase());
                dataLayer.put("periodico_data", issueDate);
                dataLayer.put("azione_archivia_pagina", sbPagesNumb.toString());

                switch (itemId) {
                    case R.id.archive_this_edition:
                        Hit.getInstance().archiveEdition(issueName, issueDate);

                        final String actionEdition = "" + issueName.toLowerCase() + "/" + issueDate;

                        return true;
                    case R.id.archive_this_page:
                        try {
                            // Archives the pages currently selected in the reader, not only
                            // currentPage; a failure is logged and the click still counts as
                            // handled.
                            Hit.getInstance().archivePages(getArchivedPageIds(), issueName, issueDate);

                            final String actionPage = "" + issueName.toLowerCase() + "/" + issueDate + "/pagina/" + sbPagesNumb.toString();
                        } catch (Exception ex) {
                            logger.log("TAG_PRODUCT_PDF", ex);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show();

    }

    /**
     * Copies the reader's selected pages into an int array in list order; with no selection it
     * returns an empty array.
     */
    private int[] getArchivedPageIds() throws Exception {
        List<Integer> pages = new ArrayList<>();
        Hit.getInstance().fillSelectedPages(pages);
        int[] ids = new int[pages.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pages.get(i).intValue();
        }
        return ids;
    }

    @Override
    public void openIssue() {
        // Any pending go-back target is dropped because a new reader replaces the current one.
        clearHighlightedPage();

        // Access is decided asynchronously from the price type, registered type and subscription
        // type, and the reader is built only in the callback, so it always reflects the latest DRM
        // result.
        drmChecker.checkAccess(priceType, registeredType, subscriptionManager.getSubscriptionType(), new DrmChecker.Callback() {
            @Override
            public void onResult(Drm.Action action) {
                drmActionResult = action;

                drmOpen = (action == Drm.Action.OPEN);
                // Replacing an existing fragment in content_frame rather than adding keeps a
                // single reader when openIssue runs again after a login change, an update or a
                // search result in another issue.
                Fragment pdfReaderFragment = stackManager.findFragment(R.id.content_frame, PdfViewerActivity.this);
                try {
                    // A value of -1 means no bookmark, and the reader then gets an empty list;
                    // otherwise it gets a one-element list with that page.
                    int sectionId = bookmarkManager.getLastBookmarkedPage(issueName, issueDate);
                    List<Integer> reportIds = new ArrayList<>();
                    if (sectionId != -1) {
                        reportIds.add(sectionId);
                    }
                    if (pdfReaderFragment != null) {
                        IssueFragment pdfFragmentFragmentRef = Hit.getInstance().createIssueFragment(issueDate, issueName, currentPage, drmOpen, PdfViewerActivity.this, reportIds);
                        stackManager.replaceFragment(R.id.content_frame, pdfFragmentFragmentRef, pdfFragmentFragmentRef.getClass().getName(), PdfViewerActivity.this);
                    } else {
                        IssueFragment pdfFragmentFragmentRef = Hit.getInstance().createIssueFragment(issueDate, issueName, currentPage, drmOpen, PdfViewerActivity.this, reportIds);
                        stackManager.addFragment(R.id.content_frame, pdfFragmentFragmentRef, pdfFragmentFragmentRef.getClass().getName(), PdfViewerActivity.this);
                    }

                    Hit.setThemeColor(-730145);
                } catch (Exception e) {
                    logger.log(CLASS_NAME, e);
                }

            }
        });
    }

    @Override
    public void openExternalPdf() {
        clearHighlightedPage();
        // The download always goes to the same file in the app's data directory, so each PDF
        // overwrites the one before.
        final String pdfPath = getApplicationInfo().dataDir + "/downloaded.pdf";
        try {
            HttpRequest request = new HttpRequest();
            request.setUrl(pdfUrl);
            request.setMethod(HttpRequest.Method.GET);
            request.setHeaders(getRequestHeaders());
            showLoading();
            // The callback runs on a Handler created on the calling thread, which is the UI thread
            // when called from onCreate.
            networkManager.execute(request, new NetworkManager.Callback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    hideLoading();
                    Fragment fragment = stackManager.findFragment(R.id.content_frame, PdfViewerActivity.this);
                    try {
                        // The body is written to disk before the fragment is created because the
                        // reader opens the file from pdfPath; a write failure is logged and no
                        // reader appears.
                        DbNameResolver.saveFile(response.getBody(), pdfPath);
                        if (fragment != null) {
                            PdfFragment pdfFragment = Hit.getInstance().createPdfFragment(pdfPath, currentPage, pdfKey, PdfViewerActivity.this);
                            stackManager.replaceFragment(R.id.content_frame, pdfFragment, pdfFragment.getClass().getName(), PdfViewerActivity.this);
                        } else {
                            PdfFragment pdfFragment = Hit.getInstance().createPdfFragment(pdfPath, currentPage, pdfKey, PdfViewerActivity.this);
                            stackManager.addFragment(R.id.content_frame, pdfFragment, pdfFragment.getClass().getName(), PdfViewerActivity.this);
                        }
                    } catch (Exception e) {
                        logger.log(CLASS_NAME, e);
                    }
                }

                @Override
                public void onFailure(HttpResponse response) {
                    logger.warn("TAG_PRODUCT", "GET REQUEST FAILED: \"" + response.getStatusMessage() + "\"");
                    hideLoading();
                }
            }, new Handler());
        } catch (Exception e) {
            logger.log(CLASS_NAME, e);
        }
    }

    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Reopening the issue reruns the DRM check, so the reader and drmOpen follow the new login
        // state.
        openIssue();
    }

    @Override
    public void onSubscriptionStateChanged() {
        super.onSubscriptionStateChanged();
        // The menu is rebuilt at once, and openIssue then updates drmOpen asynchronously through
        // the DRM callback.
        invalidateOptionsMenu();
        openIssue();
    }

    private void clearOverlays() {
    }

    private void resetContentPadding() {
    }

    @Override
    protected void setupTopBar() {
    }

    @Override
    protected void setupBottomBar() {
    }

    @Override
    protected void setupSideMenu() {
    }

    @Override
    protected void updateLayout() {
        super.updateLayout();
        DeviceTypeHelper.isLandscape(this);
    }

    @Override
    public void onActionNotPermitted() {
        if (DeviceTypeHelper.isLandscape(this)) {
            hideTimer.start();
            hideTimer.cancel();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isTopBarVisible()) {
                        hideTopBar();
                    }

                    // Top padding is removed because the bar it made room for is being hidden.
                    contentFrame.setPadding(0, 0, 0, 0);
                    resetContentPadding();
                }
            });
        }

        logger.log("TAG_PRODUCT_PDF", "onActionNotPermitted");
        handleDrmAction(drmActionResult);
    }

    private void clearPendingNavigation() {
        pendingNavigation = false;
    }

    @Override
    protected void onOrientationChanged(int orientation) {

    }

    @Override
    public void onAbortPressed() {
        logger.log("TAG_PRODUCT_PDF", "onAbortPressed");
        onBackPressed();
    }

    /**
     * @return true if the top bar is visible.
     */
    private boolean isTopBarVisible() {
        // Visible means fully shown at translation 0; during an animation neither this nor
        // isTopBarHidden is true, for example at -20 with a bar 56 high.
        return toolbar.getTranslationY() == 0;
    }

    /**
     * @return true if the top bar is hidden.
     */
    private boolean isTopBarHidden() {
        // Hidden means moved up by exactly the bar height, for example -56 for a bar 56 pixels
        // high.
        return toolbar.getTranslationY() == -toolbar.getHeight();
    }

    private void showTopBar() {
        animateTopBar(0);
    }

    private void hideTopBar() {
        // The target is read from the current height; before the toolbar is laid out the height is
        // 0, the target equals the current translation and animateTopBar does nothing.
        animateTopBar(-toolbar.getHeight());
    }


    @Override
    public void onContinueToPage(int page, final int selectedArticlePage) {
        dataLayer = createDataLayer();
        dataLayer.put("pulsante_continua_a_pagina", "1");

        // returnPage is set 500 ms later; onPageChanged calls clearHighlightedPage, which resets a
        // pending returnPage, so setting it now would let the page change that follows the jump
        // (openPlatformReader calls goToPage right after this) erase it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PdfViewerActivity.this.returnPage = selectedArticlePage;
            }
        }, 500);

        currentPage = page;
        showTopBar();

        clearPendingNavigation();
        // The regular bottom placeholder is swapped for the go-back bar until the user returns or
        // navigates elsewhere.
        bottomActionBarPlaceholder.setVisibility(View.GONE);
        bottomGoBackBar.setVisibility(View.VISIBLE);
    }

    private void goToHighlightedPage() {
        // Jumps back to the stored page and sets returnPage to -1 so the go-back state is consumed
        // once.
        currentPage = returnPage;
        returnPage = -1;
        Hit.getInstance().goToPage(currentPage);
        bottomGoBackBar.setVisibility(View.GONE);
    }

    /**
     * Called first by most navigation handlers; it acts only while a return page is pending,
     * resetting it to -1 and hiding the go-back bar.
     */
    private void clearHighlightedPage() {
        if (returnPage > -1) {
            returnPage = -1;
            bottomGoBackBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAds() {
        // Ads from the base class are shown only for one fixed issue name; other issues get theirs
        // through loadIssueAds in onPageChanged.
        if ("GAZZETTAFC_NAZIONALE_WEB".equals(issueName)) {
            super.showAds();
        }
    }

    @Override
    public void onReaderAction() {
    }

    private void sendBookmarkAnalytics() {
        // Replaces the shared dataLayer with a bookmark event for the current page of this issue.
        dataLayer = createDataLayer();
        dataLayer.put("sezione", "sfogliatore");
        dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
        dataLayer.put("contenuto_tipo", "pagina");
        dataLayer.put("periodico_nome", issueName);
        dataLayer.put("periodico_data", issueDate);
        dataLayer.put("azione_bookmark", "1");

        final String action = "" + Sections.getSubSection(issueName) + "/" + issueDate + "/pagina/" + (currentPage + 1);
    }

    /**
     * Flips the bookmark of currentPage in the bookmark manager and tells the reader which pages
     * to mark: an empty selection (null) after removal, and a list holding only the current page
     * after adding.
     */
    private void toggleBookmark() {
        logger.log("TAG_PRODUCT_PDF", "toggle bookmark on " + currentPage);

        if (bookmarkManager.isBookmarked(issueName, issueDate, currentPage)) {
            bookmarkManager.removeBookmark(issueName, issueDate, currentPage);
            bookmarked = false;
            Hit.getInstance().setBookmarkedPages(null);
        } else {
            List<Integer> active = new ArrayList<Integer>();
            active.add(currentPage);
            Hit.getInstance().setBookmarkedPages(active);
            bookmarkManager.addBookmark(issueName, issueDate, currentPage);
            bookmarked = true;
            sendBookmarkAnalytics();
        }
        // Rebuilding the menu makes onCreateOptionsMenu pick the bookmark icon from the new
        // bookmarked value.
        invalidateOptionsMenu();


    }

    /**
     * Shows an alert stating the PDF has not been able to be parsed.
     */
    private void showParsingError() {
        // The dialog's confirm removes it through the stack manager that showed it.
        final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.alert_pdf_error));
        alertDialog.setListener(new AlertDialog.Listener() {
            @Override
            public void onConfirm() {
                stackManager.dismissDialog(alertDialog);
            }
        });
        stackManager.showDialog(alertDialog, AlertDialog.TAG, PdfViewerActivity.this);
    }

    private void showNoContentAlert() {
        final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.alert_no_content_available));
        alertDialog.setListener(new AlertDialog.Listener() {
            @Override
            public void onConfirm() {
                stackManager.dismissDialog(alertDialog);
            }
        });
        stackManager.showDialog(alertDialog, AlertDialog.TAG, PdfViewerActivity.this);
    }

    private void onTopBarShown() {
    }

    @Override
    public <T extends BelnoDexDto> void onDataLoaded(T action) {
        super.onDataLoaded(action);
        if (DeviceTypeHelper.isTablet(this)) {
            if (overlayFragment != null && overlayFragment.isVisible()) {
                stackManager.dismissDialog(overlayFragment);
                stackManager.popState();
            }
            overlayFragment = null;
        } else {
            stackManager.popToFragment(contentFragmentId, this);
            FragmentState aState = stackManager.restoreState(CLASS_NAME);
            // The restored state decides which of the two action-bar calls runs before the top bar
            // configuration is restored by tag.
            if (aState.isTopBarHidden()) {
                getSupportActionBar().d();
            } else {
                getSupportActionBar().c();
            }
            restoreTopBar(aState.getTag());
        }

        runDeferred(new Runnable() {
            @Override
            public void run() {
                openIssue();

                // One second after reopening, the layout is refreshed, the ads offer may appear,
                // and in landscape the top bar is hidden again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout();
                        if (shouldShowAdsOffer() == true) {
                            logger.log("ADS OFFER", "YES");
                            // The offer needs a logged-in user with login data for the username,
                            // and is skipped while a previous offer dialog is still visible so it
                            // is never shown twice.
                            if (loginManager.getUser() != null && ((UserLoginDto) loginManager.getUser()).getLogin() != null) {
                                if (adsOfferDialog == null || !adsOfferDialog.isVisible()) {
                                    adsOfferDialog = AdsOfferDialog.newInstance(((UserLoginDto) loginManager.getUser()).getLogin().getUsername());

                                    adsOfferDialog.show(getSupportFragmentManager(), AdsOfferDialog.TAG);
                                }
                            }
                        }

                        if (DeviceTypeHelper.isLandscape(PdfViewerActivity.this)) {
                            hideTopBar();
                            resetContentPadding();
                        }
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The reader menu is inflated only when the current stack state is the reader's and its
        // top bar is the PDF viewer bar; content screens pushed on top get only what the base
        // class adds.
        if (stackManager.getCurrentState() != null) {
            if (stackManager.getCurrentState().getTag().equalsIgnoreCase(CLASS_NAME)) {
                if ("topbar.pdfviewer".equals(stackManager.getCurrentState().getTopBar())) {
                    getMenuInflater().inflate(R.menu.menu_page_viewer, menu);

                    // Without DRM access the items keep the icons from the menu resource, since
                    // the open and closed states do not apply.
                    if (drmOpen == true) {
                        if (bookmarked) {
                            menu.findItem(R.id.action_toggle_bookmark).setIcon(R.drawable.ico_bookmark_select);
                        } else {
                            menu.findItem(R.id.action_toggle_bookmark).setIcon(R.drawable.ico_bookmark_noselect);
                        }

                        if (coversOpen) {
                            menu.findItem(R.id.action_covers).setIcon(R.drawable.ico_sfogliatoreopen_select);
                        } else {
                            menu.findItem(R.id.action_covers).setIcon(R.drawable.ico_sfogliatoreopen_noselect);
                        }
                        if (searchOpen) {
                            menu.findItem(R.id.action_search).setIcon(R.drawable.ico_search_select);
                        } else {
                            menu.findItem(R.id.action_search).setIcon(R.drawable.ico_search_noselect);
                        }
                    }
                }
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Manages menu item selection.
     *
     * @param item the selected menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        clearHighlightedPage();
        int itemId = item.getItemId();

        // Home is handled before the DRM gate, so going back works even without access.
        if (itemId == android.R.id.home) {
            goBack();
            return true;
        }

        // Every other item is blocked without DRM access and routed to onActionNotPermitted.
        if (!drmOpen) {
            onActionNotPermitted();
            return true;
        }

        if (itemId == R.id.action_covers) {
            // Covers cannot open while search is open; the item then goes to the base class.
            if (searchOpen) {
                return super.onOptionsItemSelected(item);
            }

            // The keyboard, for example one left by the search field, is hidden before the covers
            // view opens.
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            // The same item opens and closes the covers, and the icon follows coversOpen after
            // invalidateOptionsMenu.
            if (!coversOpen) {
                coversOpen = true;
                Hit.getInstance().openCovers((View) null, (RectF) null);
            } else {
                coversOpen = false;
                Hit.getInstance().closeCovers();
            }
            invalidateOptionsMenu();
            return true;
        } else if (itemId == R.id.action_toggle_bookmark) {
            // Bookmarking is ignored while covers or search are open, since it applies to the page
            // on screen.
            if (coversOpen || searchOpen) {
                return super.onOptionsItemSelected(item);
            }

            toggleBookmark();
            persistBookmarks();
            // Notify that the bookmarks have changed
            Intent i = new Intent("corriereDeBookmarkIntentAction");
            i.putExtra("corriereDeBookmarkIntentExtra", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            return true;
        } else if (itemId == R.id.action_search) {
            // Search stays open until onSearchClosed or onSearchResultSelected resets searchOpen;
            // selecting it again while open calls openSearch again.
            if (coversOpen) {
                return super.onOptionsItemSelected(item);
            }

            clearOverlays();

            searchOpen = true;
            Hit.getInstance().openSearch((View) null, (RectF) null);
            invalidateOptionsMenu();
            return true;
        } else if (itemId == R.id.action_archive) {
            if (coversOpen || searchOpen) {
                return super.onOptionsItemSelected(item);
            }

            // The popup needs the item's on-screen view as anchor; when the item has no view,
            // nothing is shown but the click is still consumed.
            View menuItemView = findViewById(R.id.action_archive);
            if (menuItemView != null) {
                showArchiveMenu(menuItemView);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void goBack() {
        // When the reader is current, back is a plain back press; otherwise the stack returns to
        // the stored content fragment and the reader state is restored.
        FragmentState aState = stackManager.getCurrentState();
        if (aState != null) {
            if (aState.getTag().equalsIgnoreCase(CLASS_NAME)) {
                onBackPressed();
            } else {
                stackManager.popToFragment(contentFragmentId, this);
                stackManager.restoreState(CLASS_NAME);
                clearPendingNavigation();

                onTopBarShown();
                // The bar visibility comes from the state captured before popping, that is the
                // screen being left, not the restored reader state.
                if (aState.isTopBarHidden()) {
                    hideTopBar();
                } else {
                    showTopBar();
                }
                restoreTopBar(aState.getTag());
            }

        }
    }

    private void openNativeArticle(String selectedArticleId) {

        // Needs the template XML that onArticleSelected stores; before any article was selected
        // there is nothing to render.
        if (pdfTemplateContent == null) {
            return;
        }

        // Fills the article element with an empty quoted id and an empty quoted param.
        String nativeArticleXML = fillTemplate("" + "\"\"", "\"\"");

        String xsl = replacePlaceholder(pdfTemplateContent, nativeArticleXML);
        xsl = xsl.replace("", Hit.getInstance().getHandledProducts());

        try {
            // The stylesheet file name comes from configuration; the rendered file is shown only
            // if the transform produced it.
            File f = renderXslt(xsl, DataSession.getInstance().getConfigValue("updateAndNativeArticleTemplateName"));
            if (f.exists()) {
                BelnoDexLocalUrlDto article = new BelnoDexLocalUrlDto(f.getAbsolutePath());
                WebContentFragment frag = WebContentFragment.newInstance(article, true, 0, issueName);
                // The article is pushed over the reader with top padding for the status bar;
                // contentFragmentId is updated only when the current stack state is still the
                // reader's.
                int fragId = stackManager.pushFragment(R.id.content_frame, frag, WebContentFragment.TAG, this);
                contentFrame.setPadding(0, statusBarHeight, 0, 0);
                String currentFragment = stackManager.getCurrentState().getTag();
                if (currentFragment.equalsIgnoreCase(CLASS_NAME)) {
                    contentFragmentId = fragId;
                }
                FragmentState currentState = stackManager.getTopState();
                // Marks the new top state as an article screen.
                currentState.setType(StateTypes.Reader.ARTICLE);
            }
        } catch (TransformerException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        } catch (IOException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        }
    }

    /**
     * Builds the article element that replaces the closing tag of the template.
     */
    private String fillTemplate(String articleId, String articleParam) {
        // For example arguments "\"42\"" and "\"aggiornamento\"" give an element whose id is "42"
        // and whose param is "aggiornamento", followed by the closing tag.
        String value = articleTemplate;
        String s1 = value.replace("[idToReplace]", articleId);
        String s2 = s1.replace("[typeToReplace]", articleParam);
        return s2;
    }

    private String replacePlaceholder(String xsl, String toReplace) {
        // String.replace swaps every occurrence of the closing tag; a template without it is
        // returned unchanged.
        return xsl.replace(closingTag, toReplace);
    }

    /**
     * Builds one xsl:variable element per entry not already in the template, for example
     * DE_device=tablet gives a new line, a tab and an element named DE_device with value tablet;
     * it returns null when nothing is missing so the caller can skip rewriting the file.
     */
    private String buildXslVariables(String xsl) {
        StringBuilder variables = new StringBuilder("");
        for (String key : xslVariables.keySet()) {
            // The template file keeps the variables of an earlier render; they are not added twice.
            if (xsl.contains("<xsl:variable name=\"" + key + "\">")) continue;
            String value = xslVariables.get(key);
            variables.append("\n\t");
            variables.append("<xsl:variable name=\"");
            variables.append(key);
            variables.append("\">");
            variables.append(value);
            variables.append("</xsl:variable>");
        }
        if (variables.length() == 0) {
            return null;
        }
        return variables.toString();
    }

    private File renderXslt(String xml, String xslName) throws TransformerException, IOException {
        // The stylesheet is loaded from the staging template folder and rewritten in place with
        // the device variables before it is compiled.
        final FileHelper fileHelper = new FileHelper(AppContext.getInstance().getApplicationContext());
        File templateLocation = fileHelper.getFile(ConfTypes.Storage.Folder.FOLDER_STAGING_TEMPLATE, xslName);
        final File finalTemplate = templateLocation;
        injectXslVariables(finalTemplate);
        final TransformerFactory factory = javax.xml.transform.TransformerFactory.newInstance();
        // Relative imports and includes are resolved against the directory of the file that
        // references them.
        factory.setURIResolver(new javax.xml.transform.URIResolver() {
            @Override
            public Source resolve(String href, String base) throws TransformerException {
                Logger.debug("TAG_PRODUCT_PDF", "RESOLVING HREF: " + href + ", BASE: " + base);
                String cleanPath = !base.startsWith("file://") ? base : base.replace("file://", "");
                cleanPath = DbNameResolver.getParentPath(cleanPath);
                File file = new File(cleanPath, href);
                Logger.debug("TAG_PRODUCT_PDF", "RESOLVED HREF: " + file.getAbsolutePath() + ", " + file.exists());
                return new StreamSource(file);
            }
        });
        final StreamSource in = new StreamSource(new StringReader(xml));
        final Transformer transformer = factory.newTransformer(new StreamSource(finalTemplate));
        // A 130-bit random number written in base 32 (at most 26 characters) names both a new
        // folder and the output file, so successive renders never overwrite one another.
        final SecureRandom random = new SecureRandom();
        final String articleFileName = new BigInteger(130, random).toString(32);
        File articleDir = fileHelper.createFolder(articleFileName);
        File article = new File(articleDir, articleFileName + "");
        // The XML string is transformed into that file and the file is returned to the caller,
        // which checks that it exists.
        transformer.transform(in, new StreamResult(article));
        return article;
    }

    /**
     * Inserts the device variables right after the opening stylesheet tag of the template.
     */
    private void injectXslVariables(File templateFile) throws IOException {
        // Inserts the missing variables right after the first opening stylesheet tag and writes
        // the result back to the same file, so later renders find them and buildXslVariables adds
        // nothing.
        String templateContent = DbNameResolver.readFile(templateFile.getAbsolutePath());
        String xslVariables = buildXslVariables(templateContent);
        if (xslVariables != null) {
            String tag = "<xsl:stylesheet";
            int start = templateContent.indexOf(tag);
            // The end index is one past the first ">" after the tag, so the insert lands after the
            // full opening tag with its attributes.
            int end = templateContent.indexOf(">", start) + 1;
            String stylesheet = templateContent.substring(start, end);
            String xslCustom = templateContent.replace(stylesheet, stylesheet + xslVariables);
            DbNameResolver.writeFile(xslCustom.getBytes(), templateFile);
        }
    }

    /**
     * Renders the stored template with the given id and the update param, then pushes it exactly
     * like openNativeArticle.
     */
    private void openUpdateArticle(String selectedArticleId) {
        String updateArticleXML = fillTemplate("\"" + selectedArticleId + "\"", "\"aggiornamento\"");
        String xsl = replacePlaceholder(pdfTemplateContent, updateArticleXML);
        xsl = xsl.replace("", Hit.getInstance().getHandledProducts());
        try {
            File f = renderXslt(xsl, DataSession.getInstance().getConfigValue("updateAndNativeArticleTemplateName"));
            if (f.exists()) {
                BelnoDexLocalUrlDto article = new BelnoDexLocalUrlDto(f.getAbsolutePath());
                WebContentFragment frag = WebContentFragment.newInstance(article, true, 0, issueName);
                int fragId = stackManager.pushFragment(R.id.content_frame, frag, WebContentFragment.TAG, this);
                contentFrame.setPadding(0, statusBarHeight, 0, 0);
                String currentFragment = stackManager.getCurrentState().getTag();
                if (currentFragment.equalsIgnoreCase(CLASS_NAME)) {
                    contentFragmentId = fragId;
                }
                FragmentState currentState = stackManager.getTopState();
                currentState.setType(StateTypes.Reader.ARTICLE);
            }
        } catch (TransformerException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        } catch (IOException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        }
    }

    private void trackPage(final int number) {
        // Runs two seconds after onPageViewed and records the page only if it is still the current
        // page, so pages flipped past quickly are not tracked.
        if (number == currentPage) {
            dataLayer = createDataLayer();
            dataLayer.put("sezione", "sfogliatore");
            dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
            dataLayer.put("contenuto_tipo", "pagina");
            dataLayer.put("periodico_nome", issueName);
            dataLayer.put("periodico_data", issueDate);
            dataLayer.put("azione_pagina", "1");

            final String action = "" + Sections.getSubSection(issueName) + "/" + issueDate + "/pagina/" + (currentPage + 1);
        }

    }

    @Override
    public void onPageViewed(int page, String filePath) {
        logger.log("TAG_PRODUCT_PDF", "onPageViewed " + page + ", " + filePath);
        if (coversOpen) {
            coversOpen = false;
            invalidateOptionsMenu();
        }

        final int pageNumber = page;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackPage(pageNumber);
            }
        }, 2000);

        // The first viewed page of this instance also records the visible pages, starts the hide
        // timer and starts the reading session.
        if (firstPageViewed) {
            firstPageViewed = false;
            StringBuilder sbPagesNumb = new StringBuilder();
            List<Integer> readPages = Hit.getInstance().getVisiblePages();
            // A null page list leaves the joined page string empty.
            if (readPages != null) {
                for (int i = 0; i < readPages.size(); i++) {
                    sbPagesNumb.append(readPages.get(i));
                    if (i + 1 < readPages.size()) {
                        sbPagesNumb.append("-");
                    }
                }

            }

            dataLayer = createDataLayer();
            dataLayer.put("sezione", "sfogliatore");
            dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
            dataLayer.put("contenuto_tipo", "pagina");
            dataLayer.put("periodico_nome", issueName.toLowerCase());
            dataLayer.put("periodico_data", issueDate);
            dataLayer.put("azione_pagina", sbPagesNumb.toString());


            final String action_page = "gaz/sfogliatore/" + issueName.toLowerCase() + "/" + issueDate + "/pagina/" + sbPagesNumb.toString();

            hideTimer.start();
            Hit.getInstance().startReadingSession();
        }
    }

    @Override
    public void onSearch(final String keyword) {
        // The top bar is brought back if hidden when a search is made, and the search is tracked
        // on the UI handler.
        if (isTopBarHidden()) {
            showTopBar();
            clearOverlays();
        }
        logger.log("TAG_PRODUCT_PDF", "onSearch " + keyword);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                trackSearch(keyword);
            }
        });
    }

    @Override
    public void onArticleSelected(String selectedArticleId, ArticleType articleType, MenuType contextMenuType, int articlePage) {
        clearHighlightedPage();
        if (isTopBarHidden()) {
            showTopBar();
            // Content is padded below the status bar once the bar is shown again.
            contentFrame.setPadding(0, statusBarHeight, 0, 0);
            resetContentPadding();
        }
        clearOverlays();

        // The hide timer is cancelled while an article is open.
        hideTimer.cancel();

        pdfTemplateContent = new String(selectedArticleId);
        String handledProducts = Hit.getInstance().getHandledProducts();

        String xsl = pdfTemplateContent.replace("", handledProducts);
        // Textual articles get the "edicola" param and update or story types the "aggiornamento"
        // param; other types are rendered from the template unchanged.
        if (articleType == ArticleType.ArticleTypeTextual) {
            xsl = replacePlaceholder(xsl, fillTemplate("\"\"", "\"edicola\""));
        } else if (articleType == ArticleType.ArticleTypeUpdate || articleType == ArticleType.ArticleTypeVicenda) {
            xsl = replacePlaceholder(xsl, fillTemplate("\"\"", "\"aggiornamento\""));
        }
        try {
            File f = renderXslt(xsl, DataSession.getInstance().getConfigValue("updateAndNativeArticleTemplateName"));
            if (f.exists()) {
                BelnoDexLocalUrlDto article = new BelnoDexLocalUrlDto(f.getAbsolutePath());
                WebContentFragment frag = WebContentFragment.newInstance(article, true, 0, issueName);
                int fragId = stackManager.pushFragment(R.id.content_frame, frag, WebContentFragment.TAG, this);
                contentFrame.setPadding(0, statusBarHeight, 0, 0);
                String currentFragment = stackManager.getCurrentState().getTag();
                if (currentFragment.equalsIgnoreCase(CLASS_NAME)) {
                    contentFragmentId = fragId;
                }
                FragmentState currentState = stackManager.getTopState();
                currentState.setType(StateTypes.Reader.ARTICLE);
                // Textual and story articles use the default top bar (null); update articles get a
                // close bar, stored on the state so back navigation can restore it.
                if (articleType == ArticleType.ArticleTypeTextual) {
                    currentState.setTopBar(null);
                    TopBarConfigurator.configure(this, getSupportActionBar(), null);
                } else if (articleType == ArticleType.ArticleTypeVicenda) {
                    currentState.setTopBar(null);
                    TopBarConfigurator.configure(this, getSupportActionBar(), null);
                } else if (articleType == ArticleType.ArticleTypeUpdate) {
                    String XSL_STATE_CLOSE = "topbar.close";
                    currentState.setTopBar(XSL_STATE_CLOSE);
                    TopBarConfigurator.configure(this, getSupportActionBar(), XSL_STATE_CLOSE);
                }
                // Loading starts only after the stack state and top bar are set up.
                frag.loadContent();
            }
        } catch (TransformerException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        } catch (IOException e1) {
            logger.log("TAG_PRODUCT_PDF", e1);
        }
    }

    /**
     * Open an enrichment.
     *
     * @param selectedEnrichmentId the XML description of the selected enrichment
     * @param enrichmentType       the type of the selected enrichment
     */
    @Override
    public void onEnrichmentSelected(String selectedEnrichmentId, EnrichmentType enrichmentType, MenuType articleType, int articlePage) {
        // Without a connection no enrichment is opened and the no-content alert is shown before
        // any parsing.
        if (NetworkUtils.isConnected(this)) {
            clearHighlightedPage();
            resetContentPadding();

            try {
                // The selectedEnrichmentId argument is XML parsed into the enrichment DTO; a parse
                // or open failure is only logged.
                EnrichmentXmlInfoDto enrichment = XmlParser.parse(EnrichmentXmlInfoDto.class, selectedEnrichmentId);
                // Four video types, three gallery types, the infographic and five web view types
                // each go to their own handler; any other type is logged as not supported.
                if (enrichmentType == EnrichmentType.EnrichmentTypeInVideo || enrichmentType == EnrichmentType.EnrichmentTypeVideo || enrichmentType == EnrichmentType.EnrichmentTypeAdvVideo || enrichmentType == EnrichmentType.EnrichmentTypeAdvPVideo) {
                    openVideo(enrichment);
                } else if (enrichmentType == EnrichmentType.EnrichmentTypeGallery || enrichmentType == EnrichmentType.EnrichmentTypeAdvGallery || enrichmentType == EnrichmentType.EnrichmentTypeAdvPGallery) {
                    openGalleryEnrichment(enrichment, enrichmentType);
                } else if (enrichmentType == EnrichmentType.EnrichmentTypeInfografica) {
                    openInfographic(enrichment);
                } else if (enrichmentType == EnrichmentType.EnrichmentTypeAdvRemoteUrlFullWebView || enrichmentType == EnrichmentType.EnrichmentTypeAdvPRemoteUrlFullWebView || enrichmentType == EnrichmentType.EnrichmentTypeRemoteUrlFullWebView || enrichmentType == EnrichmentType.EnrichmentTypeRemoteUrlPopUpWebView || enrichmentType == EnrichmentType.EnrichmentTypeAdvRemoteUrlPopUpWebView) {
                    openUrlEnrichment(enrichment);
                } else {
                    logger.log("TAG_PRODUCT_PDF", "ENRICHMENT " + enrichmentType.name() + " NOT SUPPORTED");
                }
            } catch (Exception e) {
                logger.log("TAG_PRODUCT_PDF", e);
            }
        } else {
            showNoContentAlert();
        }
    }

    /**
     * Opens an infographic from a remote URL, only when connected, or from an existing local file,
     * and shows the no-content alert when neither applies.
     */
    private void openInfographic(EnrichmentXmlInfoDto enrichment) {

        clearHighlightedPage();
        if (isTopBarHidden()) {
            showTopBar();
            contentFrame.setPadding(0, DeviceTypeHelper.getStatusBarHeight(this), 0, 0);
            resetContentPadding();
        }
        clearOverlays();

        String enrichmentUrl = enrichment.getUrl();
        IBelnoDexUrl url = null;
        boolean hasContent = false;

        // The prefix test matches both http and https; remote content is passed with hasContent
        // false.
        if (enrichmentUrl.startsWith("http")) {
            hasContent = false;
            if (NetworkUtils.isConnected(this)) {
                url = new BelnoDexRemoteUrlDto(enrichmentUrl);
            }
        } else {
            enrichmentUrl = enrichmentUrl.replace("file://", "");
            File f = new File(enrichmentUrl);
            if (f.exists()) {
                hasContent = true;
                url = new BelnoDexLocalUrlDto(enrichmentUrl);
            }
        }

        if (url != null) {
            WebContentFragment frag = WebContentFragment.newInstance(url, hasContent, 0, issueName);
            stackManager.pushFragment(R.id.content_frame, frag, WebContentFragment.TAG, this);
            contentFrame.setPadding(0, statusBarHeight, 0, 0);
            FragmentState currentState = stackManager.getTopState();
            currentState.setType(StateTypes.Reader.ARTICLE);
            TopBarConfigurator.configure(this, getSupportActionBar(), null);

        } else {
            showNoContentAlert();
        }
    }

    private void openUrlEnrichment(EnrichmentXmlInfoDto enrichment) {
        // The enrichment URL is wrapped into an internalUrl action and sent through this
        // activity's action dispatch, whose own prefixes are checked first before the base class
        // handles it.
        String url = enrichment.getUrl();

        if (isTopBarHidden()) {
            showTopBar();
        }
        clearOverlays();

        belnoDexOnDispatchAction("platformde://internalUrl/" + url);
    }

    /**
     * Galleries are shown full screen: the bar is hidden and the padding removed before the
     * download starts.
     */
    private void openGalleryEnrichment(final EnrichmentXmlInfoDto enrichment, final EnrichmentType enrichmentType) {

        hideTopBar();
        contentFrame.setPadding(0, 0, 0, 0);
        resetContentPadding();

        // When the configured gallery stylesheet is not in the staging folder, nothing further
        // happens.
        String templateName = DataSession.getInstance().getConfigValue("fotogalleryTemplateName");
        if (templateName.endsWith("")) {
            templateName = templateName.replace("", "");
        }
        final FileHelper fileHelper = new FileHelper(AppContext.getInstance().getApplicationContext());
        File t = fileHelper.getFile(ConfTypes.Storage.Folder.FOLDER_STAGING_TEMPLATE, templateName);
        final File template = t;

        if (template.exists()) {
            HttpRequest headerRequest = new HttpRequest();
            headerRequest.setUrl(enrichment.getUrl());
            headerRequest.setMethod(HttpRequest.Method.GET);
            headerRequest.setHeaders(AppConfig.getHeaders());
            showLoading();
            networkManager.execute(headerRequest, new NetworkManager.Callback() {

                @Override
                public void onSuccess(HttpResponse response) {
                    // The downloaded body is transformed as an XML source by the gallery
                    // stylesheet.
                    String jsonResult = new String(response.getBody());

                    TransformerFactory factory = TransformerFactory.newInstance();
                    // Imports resolve to the themes subfolder of the staging folder whatever the
                    // base is, for example href gallery.xsl resolves to the staging folder's
                    // themes/gallery.xsl.
                    factory.setURIResolver(new URIResolver() {
                        @Override
                        public Source resolve(String href, String base) throws TransformerException {
                            Logger.debug("TAG_PRODUCT_PDF", "RESOLVING HREF: " + href + ", BASE: " + base);
                            File stagingFolder = fileHelper.getFolder(ConfTypes.Storage.Folder.FOLDER_STAGING_TEMPLATE);
                            File file = new File(stagingFolder, "themes/" + href);
                            return new StreamSource(file);
                        }
                    });

                    try {
                        StreamSource in = new StreamSource(new StringReader(jsonResult));
                        Transformer transformer = factory.newTransformer(new StreamSource(template));
                        final SecureRandom random = new SecureRandom();
                        // The output goes to a new randomly named folder and file, as in
                        // renderXslt.
                        final String fileName = new BigInteger(130, random).toString(32);
                        File articleDir = fileHelper.createFolder(fileName);
                        File targetFile = new File(articleDir, fileName + "");
                        transformer.transform(in, new StreamResult(targetFile));
                        ContentResolver mContentResolver = AppContext.getInstance().getApplicationContext().getContentResolver();
                        String selectionClause = "key = ? ";
                        String key = "foto_" + "msite";
                        String[] selectionArgs = {key};
                        // Removes the key-value row for that key from the content provider before
                        // the gallery opens.
                        mContentResolver.delete(ProviderContract.KeyValue.CONTENT_URI, selectionClause, selectionArgs);

                        WebContentFragment frag = WebContentFragment.newInstance(new BelnoDexLocalUrlDto(targetFile.getAbsolutePath()), true, 0, issueName);
                        int fragId = stackManager.pushFragment(R.id.content_frame, frag, WebContentFragment.TAG, PdfViewerActivity.this);
                        String currentFragment = stackManager.getCurrentState().getTag();
                        if (currentFragment.equalsIgnoreCase(CLASS_NAME)) {
                            contentFragmentId = fragId;
                        }
                        FragmentState currentState = stackManager.getTopState();
                        // The state type records the enrichment type, and the no-bar value keeps
                        // onBackPressed from adding padding and showing the bar when this screen
                        // becomes current.
                        currentState.setType(enrichmentType.name());
                        currentState.setTopBar("topbar.nobar");

                        resetContentPadding();
                        hideLoading();
                        frag.loadContent();
                        if (DeviceTypeHelper.isLandscape(PdfViewerActivity.this)) {
                            // In landscape the UI controller switches to gallery mode;
                            // onBackPressed switches it off when a state tagged with a gallery
                            // type is popped.
                            uiManager.getController().setGalleryMode(true);
                        }

                    } catch (TransformerConfigurationException e1) {
                        // Only transformer errors are caught; each is logged and the loading
                        // indicator removed.
                        logger.log("TAG_PRODUCT_PDF", e1);
                        hideLoading();
                    } catch (TransformerException e1) {
                        logger.log("TAG_PRODUCT_PDF", e1);
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(HttpResponse response) {
                    logger.log("TAG_PRODUCT_PDF", response.getError());
                    hideLoading();
                }
            }, uiHandler);
        }

    }

    private void openVideo(final EnrichmentXmlInfoDto a) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The video name is the last URL path segment, for example a URL ending in
                // /v/clip.mp4 gives clip.mp4; a URL without a slash is used whole because
                // lastIndexOf returns -1.
                String videoName = a.getUrl().substring(a.getUrl().lastIndexOf("/") + 1);
                trackVideo(videoName);
            }
        });


        // Playback runs in VideoActivity, which receives the URL and a fresh data layer.
        Intent videoPlayer = new Intent(this, VideoActivity.class);
        videoPlayer.putExtra("videoUrl", a.getUrl());

        dataLayer = createDataLayer();

        videoPlayer.putExtra("mDataLayer", dataLayer);
        startActivity(videoPlayer);

    }


    private void trackVideo(final String videoName) {

        // Replaces the shared dataLayer with a reader-video event that names the video.
        dataLayer = createDataLayer();
        dataLayer.put("sezione", "sfogliatore");
        dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
        dataLayer.put("contenuto_tipo", "sfogliatore:video");
        dataLayer.put("periodico_nome", issueName);
        dataLayer.put("periodico_data", issueDate);
        dataLayer.put("contenuto_nome", videoName);

        final String video = "" + Sections.getSubSection(issueName) + "/" + issueDate + "/" + "sfogliatore:video" + "/" +
                videoName;
    }

    private void trackSearch(final String keyword) {
        // Replaces the shared dataLayer with a search event carrying the keyword.
        dataLayer = createDataLayer();
        dataLayer.put("sezione", "sfogliatore");
        dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
        dataLayer.put("contenuto_tipo", "ricerca");
        dataLayer.put("periodico_nome", issueName);
        dataLayer.put("periodico_data", issueDate);
        dataLayer.put("azione_ricerca", "1");
        dataLayer.put("keyword_ricerca", keyword);

        final String action = "gaz/" + "sfogliatore" + "/" + issueName + "/" + issueDate + "/" + "ricerca";
    }


    private void trackSearchSuccess(final String keyword) {
        // Replaces the shared dataLayer with a successful-search event carrying the keyword.
        dataLayer = createDataLayer();
        dataLayer.put("sezione", "sfogliatore");
        dataLayer.put("sotto_sezione", Sections.getSubSection(issueName));
        dataLayer.put("contenuto_tipo", "ricerca");
        dataLayer.put("periodico_nome", issueName);
        dataLayer.put("periodico_data", issueDate);
        dataLayer.put("azione_ricerca_successo", "1");
        dataLayer.put("keyword_ricerca", keyword);

        final String action = "gaz/" + "sfogliatore" + "/" + issueName + "/" + issueDate + "/" + "risultato ricerca";
    }

    @Override
    public void onWatermarksLoaded(final LinkedHashMap<String, String[]> watermarks, String email) {
        // The watermark map is ignored; only the email is logged.
        logger.warn("TAG_PRODUCT_PDF", email);
    }

    private void openCorrelato(String correlato) {
        clearHighlightedPage();

        // The value "articolo" in any letter case opens a native article; any other value is used
        // as the id of an update article, for example openCorrelato/12345 opens update 12345.
        if ("articolo".equalsIgnoreCase(correlato)) {
            openNativeArticle(correlato);
        } else {
            openUpdateArticle(correlato);
        }

    }

    @Override
    public void onUrlSelected(String pdfPageId, final MenuType menuItem, final int menuItemIndex) {
        if (NetworkUtils.isConnected(this)) {
            clearHighlightedPage();

            if (DeviceTypeHelper.isLandscape(this)) {
                // The hide timer is cancelled and the bar brought back before the page is pushed.
                hideTimer.cancel();
                if (isTopBarHidden()) {
                    showTopBar();
                    contentFrame.setPadding(0, DeviceTypeHelper.getStatusBarHeight(this), 0, 0);
                    resetContentPadding();
                }
                clearOverlays();

                BelnoDexRemoteUrlDto article = new BelnoDexRemoteUrlDto(pdfPageId);

                WebContentFragment f = WebContentFragment.newInstance(article, true, 0, issueName);

                int fragId = stackManager.pushFragment(R.id.content_frame, f, WebContentFragment.TAG, this);
                contentFrame.setPadding(0, statusBarHeight, 0, 0);
                String currentFragment = stackManager.getCurrentState().getTag();
                if (currentFragment.equalsIgnoreCase(CLASS_NAME)) {
                    contentFragmentId = fragId;
                }

                FragmentState currentState = stackManager.getTopState();
                currentState.setType(StateTypes.Reader.ARTICLE);
                currentState.setTopBar(null);
                TopBarConfigurator.configure(this, getSupportActionBar(), null);
            } else {
                WebDialog.newInstance(pdfPageId).show(getSupportFragmentManager(), WebDialog.TAG);
            }
        } else {
            showNoContentAlert();
        }

    }

    @Override
    public void onSearchResultSelected(Map<String, String> result) {
        // Picking a result closes the search state and refreshes the menu icons.
        searchOpen = false;
        invalidateOptionsMenu();

        if (isTopBarHidden()) {
            showTopBar();
            clearOverlays();
        }

        if (result != null && !result.isEmpty()) {
            final String page = result.get("issuePage");
            final String issue = result.get("issueName");
            final String date = result.get("issueDate");
            final String word = result.get("keywordricerca");
            // A result in the open issue (compared ignoring case) only jumps to its page; a result
            // in another issue switches name, date and page and reopens through the DRM check.
            if (issueName.equalsIgnoreCase(issue) && issueDate.equalsIgnoreCase(date)) {
                // Integer.parseInt throws if issuePage is missing or not a number, and nothing
                // here catches it.
                Hit.getInstance().goToPage(Integer.parseInt(page));
            } else {
                issueDate = date;
                issueName = issue;
                currentPage = Integer.parseInt(page);
                openIssue();
            }

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    trackSearchSuccess(word);
                }
            });
        }
    }

    @Override
    public void onUpdateAvailable(LinkedHashMap<String, ArrayList<String>> updatesList, String input) {
        logger.log("TAG_PRODUCT_PDF", "onUpdateAvailable " + (updatesList != null ? updatesList.toString() : " ListLinkedHashMap null ") + "" + input);
        if (updatesList != null) {
            for (Map.Entry<String, ArrayList<String>> updates : updatesList.entrySet()) {
                String key = updates.getKey();
                List<String> filenames = updates.getValue();
                if (issueDate.equals(key)) {
                    for (String value : filenames) {
                        if (issueName.equals(value)) {
                            updateButton.setVisibility(View.VISIBLE);
                            // The break leaves only the inner name loop; the remaining dates are
                            // still checked.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageChanged(final int page) {
        // Every page change drops a pending go-back target, updates currentPage, counts the change
        // and loads ads for the issue.
        clearHighlightedPage();
        currentPage = page;
        logger.log("TAG_PRODUCT_PDF", "onPageChanged: " + page);
        pageChangeCount++;
        if ("GAZZETTAFC_NAZIONALE_WEB".equals(issueName)) {
            loadWebAds();
        } else {
            loadIssueAds(issueName);
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bookmark flag is refreshed for the new page on the UI handler so the menu
                // icon matches it.
                if (bookmarkManager.isBookmarked(issueName, issueDate, page)) {
                    bookmarked = true;
                } else {
                    bookmarked = false;
                }
                invalidateOptionsMenu();
            }
        });
    }


    @Override
    public boolean belnoDexOnDispatchAction(String url) {
        // The URL is normalized first and every prefix check and the base-class fallback use the
        // normalized form.
        final String action = UrlUtils.normalize(url);
        logger.log("TAG_PRODUCT_PDF", "belnoDexOnDispatchAction: " + action);
        // Navbar-show and portrait actions are consumed with no effect.
        if (action.startsWith("platformde://navbar/show")) {
            return true;
        }
        if (action.startsWith("platformde://orientation/portrait")) {
            return true;
        }

        if (action.startsWith("platformde://orientation/landscape")) {
            FragmentState appState = stackManager.getCurrentState();
            // The orientation request is skipped only when the current state already has
            // orientation 1 and its tag names a gallery type; otherwise, if portrait is locked,
            // the state is marked 1 and the sensor orientation is allowed.
            if (appState.getOrientation() != 1 ||
                    !(appState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeAdvGallery.name()) ||
                            appState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeAdvPGallery.name()) ||
                            appState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeGallery.name()))) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stackManager.isPortraitLocked(PdfViewerActivity.this)) {
                            stackManager.getCurrentState().setOrientation(1);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                });

            }
            return true;
        }

        if (action.startsWith("platformde://openCorrelato")) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The text after the last slash is passed to openCorrelato.
                    String derivedPdf = action.substring(action.lastIndexOf("/") + 1, action.length());
                    openCorrelato(derivedPdf);
                }
            });
            return true;
        }
        if (action.startsWith("platformde://openPlatformReader/")) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The stack goes back to the first fragment and the reader state before moving
                    // to the linked page.
                    stackManager.popToFragment(0, PdfViewerActivity.this);
                    stackManager.restoreState(CLASS_NAME);
                    invalidateOptionsMenu();
                    // The path after the prefix is split into date, issue name and optional page,
                    // for example D/N/7 gives page 7; a missing or non-matching page gives page 1,
                    // and fewer than two segments make the name lookup throw.
                    String[] pdfDetail = action.substring("platformde://openPlatformReader/".length()).split("/");
                    int page = 1;
                    if (pdfDetail.length > 2 && matchesPattern(pdfDetail[2], "")) {
                        page = Integer.parseInt(pdfDetail[2]);
                    }

                    // In the open issue the current page becomes the go-back target before
                    // jumping; another issue replaces the issue fields and reopens through the DRM
                    // check.
                    if (issueDate != null && issueDate.equalsIgnoreCase(pdfDetail[0]) && issueName.equalsIgnoreCase(pdfDetail[1])) {
                        onContinueToPage(page, currentPage);
                        Hit.getInstance().goToPage(page);
                    } else {
                        currentPage = page;
                        issueDate = pdfDetail[0];
                        issueName = pdfDetail[1];
                        openIssue();

                    }

                }
            });

            return true;
        }

        if (action.startsWith("platformde://trackingADBM")) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Tracking actions are forwarded only while connected and are otherwise
                    // dropped.
                    if (NetworkUtils.isConnected(PdfViewerActivity.this)) {
                        trackAction(action);
                    }
                }
            });
            return true;
        }
        return super.belnoDexOnDispatchAction(action);
    }

    @Override
    public void didLoadMainConfigurationWithError(String productId, String issueId, String error) {
        // The parsing error alert appears only for a non-empty error string.
        logger.log(CLASS_NAME, "didLoadMainConfigurationWithError" + (error != null ? " " + error : ""));
        if (error != null && !error.isEmpty()) {
            showParsingError();
        }
    }

    @Override
    public void didLoadProductConfigurationWithError(String productId, String issueId, String error) {
        try {
            // The alert appears only if the product is still not configured and an error string is
            // present; exceptions from the check are swallowed.
            if (!Hit.getInstance().isProductConfigured(issueId, productId) && error != null && !error.isEmpty()) {
                showParsingError();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPdiChangeState(VideoPdiState state) {
        Logger.debug(CLASS_NAME, "onvideoPDIChangeState " + state);
        switch (state) {
            case VideoPDIStateClosed:
                showTopBar();
                onTopBarShown();
                contentFrame.setPadding(0, DeviceTypeHelper.getStatusBarHeight(this), 0, 0);
                getSupportActionBar().c();
                videoPlaying = false;
                break;
            case VideoPDIStateMaximized:
                hideTopBar();
                contentFrame.setPadding(0, 0, 0, 0);
                resetContentPadding();
                getSupportActionBar().d();
                videoPlaying = false;
                break;
            case VideoPDIStateMinimized:
                showTopBar();
                contentFrame.setPadding(0, DeviceTypeHelper.getStatusBarHeight(this), 0, 0);
                resetContentPadding();
                getSupportActionBar().c();
                videoPlaying = true;
                break;
            case VideoPDIStateNormal:
                showTopBar();
                contentFrame.setPadding(0, DeviceTypeHelper.getStatusBarHeight(this), 0, 0);
                onTopBarShown();
                getSupportActionBar().c();
                videoPlaying = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallCompleted(CloudService.CallType callType, Hashtable returnedData) {

    }

    @Override
    public void onCallFailed(CloudService.CallType callType, Hashtable returnedData) {

    }

    @Override
    public void archiveProgressWithError(ArchiveRequest request, Hashtable returnedData, float progress) {
        logger.log("TAG_PRODUCT_PDF", "archiveProgressWithError " + progress);
    }

    @Override
    public void onArchiveListLoaded(ArrayList archive, ArchiveRequest request) {

    }

    @Override
    public void onArchiveDataLoaded(Hashtable returnedData, ArchiveRequest request) {

    }

    @Override
    public void onCoversClosed() {
        // Keeps the covers icon in step when the reader closes the covers by itself.
        coversOpen = false;
        invalidateOptionsMenu();
        logger.log("TAG_PRODUCT_PDF", "onCoversClosed");
    }

    @Override
    public void onSearchClosed() {
        // Keeps the search icon in step when the reader closes search by itself.
        searchOpen = false;
        invalidateOptionsMenu();
        clearPendingNavigation();
    }

    @Override
    public void archiveProductsDidFinishLoad() {
        Logger.debug(CLASS_NAME, "archiveProductsDidFinishLoad");
    }

    @Override
    public void onFileDownloadProgress(int progress) {
        logger.log("TAG_PRODUCT_PDF", "onFileDownloadProgress " + progress);
    }

    @Override
    public void onIssueLoaded() {
        try {
            Hit.getInstance().resume();
        } catch (Exception ex) {
            logger.log("TAG_PRODUCT_PDF", ex);
        }

        if ("GAZZETTAFC_NAZIONALE_WEB".equals(issueName)) {
            super.onIssueLoaded();
        } else {
            runDeferred(new Runnable() {
                @Override
                public void run() {
                    if (shouldShowAdsOffer() == true) {
                        logger.log("ADS OFFER", "YES");
                        if (loginManager.getUser() != null && ((UserLoginDto) loginManager.getUser()).getLogin() != null) {
                            if (adsOfferDialog == null || !adsOfferDialog.isVisible()) {
                                adsOfferDialog = AdsOfferDialog.newInstance(((UserLoginDto) loginManager.getUser()).getLogin().getUsername());

                                adsOfferDialog.show(getSupportFragmentManager(), AdsOfferDialog.TAG);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void handleDrmAction(Drm.Action action) {

        // With purchases enabled only OPEN_SUBSCRIPTION is handled here, by opening the
        // new-subscription popup section, and other actions do nothing; a null action or disabled
        // purchases go to the base class.
        if (action != null && subscriptionManager.isPurchaseEnabled()) {
            switch (action) {
                case OPEN_SUBSCRIPTION:
                    openSection("idPopupNewAbb");
                    break;

                default:
                    break;
            }
        } else {
            super.handleDrmAction(action);
        }
    }

    @Override
    public void onContentNotAvailable() {
        // Shows the no-content alert without a confirm listener, unlike showNoContentAlert.
        final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.alert_no_content_available));
        stackManager.showDialog(alertDialog, AlertDialog.TAG, PdfViewerActivity.this);
    }

    @Override
    public void onBackPressed() {


        try {
            // The reader gets the back press first; its failures are logged and do not stop
            // navigation.
            Hit.getInstance().handleBackPressed();
        } catch (Exception ex) {
            logger.log("TAG_PRODUCT_PDF", ex);
        }

        // On tablets a visible overlay takes one back press by itself: it is dismissed, its state
        // popped, and nothing else happens.
        if (DeviceTypeHelper.isTablet(this)) {
            if (overlayFragment != null && overlayFragment.isVisible()) {
                stackManager.dismissDialog(overlayFragment);
                stackManager.popState();
                overlayFragment = null;
                return;
            }
            overlayFragment = null;
        }
        // The popped state describes the screen being left and drives the orientation and gallery
        // restores below.
        FragmentState previousState = stackManager.popState();

        if (stackManager.isPortraitLocked(this)) {
            // With portrait locked, leaving a state marked with orientation 1 requests portrait
            // again.
            if (previousState != null && previousState.getOrientation() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        if (previousState != null) {
            // Leaving a gallery state clears the hidden-bar flag of the new current state and ends
            // gallery mode.
            if (previousState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeAdvGallery.name()) || previousState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeAdvPGallery.name()) || previousState.getTag().equalsIgnoreCase(EnrichmentType.EnrichmentTypeGallery.name())) {
                getSupportActionBar().c();
                stackManager.getCurrentState().setTopBarHidden(false);
                uiManager.getController().setGalleryMode(false);
            }
        }


        super.onBackPressed();
        // After the base back press, the reader in landscape gets a hidden bar; any other state
        // gets its stored top bar, and unless it is the no-bar kind also padding and a shown bar.
        FragmentState state = stackManager.getCurrentState();
        if (state != null) {
            if (state.getTag().equalsIgnoreCase(PdfReaderFragment.TAG) && DeviceTypeHelper.isLandscape(this)) {
                hideTopBar();
                clearOverlays();
                resetContentPadding();
            } else {
                TopBarConfigurator.configure(this, getSupportActionBar(), state.getTopBar());
                if (!"topbar.nobar".equalsIgnoreCase(state.getTopBar())) {
                    clearPendingNavigation();
                    contentFrame.setPadding(0, statusBarHeight, 0, 0);

                    showTopBar();
                    onTopBarShown();
                }

            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The hidden flag is saved so onCreate can hide the bar again after recreation.
        savedInstanceState.putBoolean("TOPBAR_IS_HIDDEN", isTopBarHidden());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_activity_corriere_de);

        actionDispatcher.setListener(this);
        statusBarHeight = DeviceTypeHelper.getStatusBarHeight(this);

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().c(false);
        getSupportActionBar().b(true);
        getSupportActionBar().a(R.drawable.ico_back_noselect);

        if (DeviceTypeHelper.isTablet(this)) {
            // The value becomes the DE_device stylesheet variable written into each article
            // template.
            xslVariables.put("DE_device", "tablet");
        } else {
            xslVariables.put("DE_device", "mobile");
        }

        Hit.setLandscape(DeviceTypeHelper.isLandscape(this));

        if (getIntent().getStringExtra("issueDate") != null) {
            issueDate = getIntent().getStringExtra("issueDate");
            issueName = getIntent().getStringExtra("issueName");
            // Page 1 is used when the page extra is absent.
            currentPage = getIntent().getIntExtra("issuePAge", 1);
            registeredType = getIntent().getStringExtra("DE_registered");
            priceType = getIntent().getStringExtra("DE_priceType");
            logger.log("TAG_PRODUCT_PDF", "opening " + issueName + ", " + issueDate + ", " + registeredType + ", " + priceType);
            if (savedInstanceState == null) {
                TopBarConfigurator.configure(this, getSupportActionBar(), "topbar.pdfviewer");
                openIssue();
            } else {
                // On recreation the top bar and padding follow the saved current state, with no
                // padding for the no-bar kind.
                FragmentState appState = stackManager.getCurrentState();
                if (appState != null) {
                    TopBarConfigurator.configure(this, getSupportActionBar(), appState.getTopBar());
                    if ("topbar.nobar".equals(appState.getTopBar())) {
                        contentFrame.setPadding(0, 0, 0, 0);
                    } else {
                        contentFrame.setPadding(0, statusBarHeight, 0, 0);
                    }
                }

                final View activityRootView = findViewById(android.R.id.content);
                // Hiding waits for the first layout because hideTopBar needs the toolbar height;
                // the listener removes itself on that first call, using the older removal method
                // below API 16.
                activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        if (savedInstanceState.getBoolean("TOPBAR_IS_HIDDEN")) {
                            hideTopBar();
                            onTopBarShown();
                        }
                    }
                });

                try {
                    // Reloads the DRM action saved by the previous instance's onDestroy; if it
                    // cannot be loaded, drmOpen stays false and menu actions are blocked until
                    // openIssue runs again.
                    drmActionResult = (Drm.Action) DbNameResolver.loadObject(this, "drmActionResult");
                    drmOpen = drmActionResult == Drm.Action.OPEN;
                } catch (CannotLoadOfflineException iException) {
                    logger.log("TAG_PRODUCT_PDF", iException);
                }
            }
        } else {
            pdfUrl = getIntent().getStringExtra("hit_pdf");
            pdfKey = getIntent().getStringExtra("");
            pdfTitle = getIntent().getStringExtra("hit_title");
            String outB = getIntent().getStringExtra("hit_page");
            if (outB != null) {
                // Integer.parseInt throws on a non-numeric page extra; without the extra page 1 is
                // used.
                currentPage = Integer.parseInt(outB);
            } else {
                currentPage = 1;
            }
            logger.log("TAG_PRODUCT_PDF", "opening " + pdfUrl + ", " + pdfKey + ", " + pdfTitle + ", " + currentPage);
            if (savedInstanceState == null) {
                // On a fresh start the last bookmarked page, if any, is marked in the reader
                // before the PDF download starts.
                final int defaultBookmark = bookmarkManager.getLastBookmarkedPage(issueName, issueDate);
                if (defaultBookmark != -1) {
                    List<Integer> active = new ArrayList<Integer>();
                    active.add(defaultBookmark);
                    Hit.getInstance().setBookmarkedPages(active);
                }

                openExternalPdf();
            } else {
                try {
                    drmActionResult = (Drm.Action) DbNameResolver.loadObject(this, "drmActionResult");
                } catch (CannotLoadOfflineException iException) {
                    iException.printStackTrace();
                }
            }
        }

        actionBarPlaceholder = (View) findViewById(R.id.placeholder_action_bar);
        bottomActionBarPlaceholder = (View) findViewById(R.id.placeholder_bottom_action_bar);
        bottomGoBackBar = (View) findViewById(R.id.placeholder_bottom_goback_bar);

        actionBarPlaceholder.setOnClickListener(showTopBarListener);
        bottomActionBarPlaceholder.setOnClickListener(showTopBarListener);
        bottomGoBackBar.setOnClickListener(goBackListener);

        updateButton = findViewById(R.id.btn_update_page);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                openIssue();
            }
        });

        // One receiver is registered for three update actions, each requiring the platform
        // receiver permission; the single unregisterReceiver in onDestroy removes all three
        // registrations.
        registerReceiver(updateListener, new IntentFilter("belnoDexPlatformUpdateAvailableIntentAction"), ConfTypes.ReceiverConstants.RECEIVER_PERMISSION, null);
        registerReceiver(updateListener, new IntentFilter("belnoDexPlatformUpdateInstalledIntentAction"), ConfTypes.ReceiverConstants.RECEIVER_PERMISSION, null);
        registerReceiver(updateListener, new IntentFilter("belnoDexPlatformUpdateReadyToBeInstalledIntentAction"), ConfTypes.ReceiverConstants.RECEIVER_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared, the DRM result saved for the next instance, and the receiver
        // unregistered; a failed save is only logged.
        actionDispatcher.setListener((ActionDispatcher.Listener) null);
        try {
            DbNameResolver.saveObject(this, "drmActionResult", drmActionResult);
        } catch (CannotSaveOfflineException e) {
            logger.log("TAG_PRODUCT_PDF", e);
        }
        unregisterReceiver(updateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
