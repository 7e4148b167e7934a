/*
 * Runs background processing for structure sections, one section at a time, over three priority
 * queues: sections to make available, sections to update, and sections to pre-process for a
 * probable update. Broadcasts received by the inner JobConnector turn section positions or
 * sections into SectionJob entries ordered by JobComparator. processNext polls one job, builds a
 * CorTask for each page through CorTaskFactory and hands them to CorManager. The completion
 * listener dispatches the result through CorDispatcher and then calls processNext again, so jobs
 * form a chain. Connectivity broadcasts pause and suspend the chain or resume it, using the shared
 * fields currentType, currentJob and suspended.
 */
package com.belnodex.platform.cor.job;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.belnodex.platform.DataSession;
import com.belnodex.platform.broadcastreceiver.ConnectionReceiver;
import com.belnodex.platform.broadcastreceiver.CorDispatcher;
import com.belnodex.platform.conf.CleanerIntentService;
import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.config.ConfigManager;
import com.belnodex.platform.cor.CorListener;
import com.belnodex.platform.cor.CorManager;
import com.belnodex.platform.cor.factory.CorTaskFactory;
import com.belnodex.platform.cor.request.CorRequest;
import com.belnodex.platform.cor.result.CorResult;
import com.belnodex.platform.cor.task.CorTask;
import com.belnodex.platform.exception.CannotLoadOfflineException;
import com.belnodex.platform.exception.CannotSaveOfflineException;
import com.belnodex.platform.logging.Logger;
import com.belnodex.platform.model.dto.structure.StructureDto;
import com.belnodex.platform.model.dto.structure.page.PageDto;
import com.belnodex.platform.model.dto.structure.section.SectionDto;
import com.belnodex.platform.offline.OfflineStorage;
import com.belnodex.platform.util.DeviceTypeHelper;
import com.belnodex.platform.util.ForegroundHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Each live queue has a paused twin of the same ordering, and at most one job is in flight,
 * tracked by currentJob and currentType. A new job starts only from processIfIdle, the completion
 * chain or a reconnect.
 */
public class JobService extends Service {
    private Queue<SectionJob> processQueue;
    /**
     * Never incremented, so every high-priority job gets order -1. That sorts it ahead of every
     * low-priority job, whose orders start at 0. Jobs sharing -1 have no defined order among
     * themselves, because PriorityBlockingQueue gives no ordering guarantee for equal elements.
     */
    private int highPriorityCounter = -1;
    /**
     * Incremented once per low-priority job in all three queues, so low-priority jobs run in the
     * order they were added.
     */
    private int lowPriorityCounter = 0;
    private Queue<SectionJob> updateQueue;
    /**
     * Filled once in onCreate with the device type and passed with every task handed to
     * CorManager.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private Queue<SectionJob> pausedProcessQueue;
    private Queue<SectionJob> pausedUpdateQueue;
    /**
     * Set on disconnect and cleared on reconnect; while it is true, processNext starts nothing and
     * leaves every queue as it is.
     */
    private boolean suspended;
    /**
     * Each callback runs after JobConnector.onReceive has reloaded the offline data session, so
     * DataSession reads below see that state.
     */
    private JobConnector jobReceiver = new JobConnector() {
        // Cancels running CorManager work and empties both the live and paused process queues. The
        // update and pre-process queues, currentJob and currentType are left unchanged.
        @Override
        public void onReset() {
            Logger.debug("TAG_COR_PROCESSING", "RESET JOB SERVICE");
            cancelAll();
            processQueue.clear();
            pausedProcessQueue.clear();
        }

        // Enqueues every section of the loaded structure. The section at index positionToShow goes
        // first and is marked on demand; with -1 no section is marked. Nothing happens until a
        // structure is loaded.
        @Override
        public void onAddAllSectionsLow(int positionToShow) {
            Logger.debug("TAG_COR_PROCESSING", "ADDED ALL SECTIONS AS LOW TO QUEUE");
            if (DataSession.getInstance().isStructureLoaded()) {
                List<SectionDto> sections = DataSession.getInstance().getStructure().getSections();
                enqueueSections(sections, positionToShow);
            }
        }

        // Queues every section of the temporary structure for pre-processing. The range is stored
        // on each job and sent back with the pre-process result; nothing happens without a
        // temporary structure.
        @Override
        public void onProbableUpdate(int startPosition, int endPosition) {
            StructureDto structureDto1 = DataSession.getInstance().getTmpStructure();
            if (structureDto1 != null) {
                List<SectionDto> sections = structureDto1.getSections();
                enqueuePreProcessSections(sections, startPosition, endPosition);
            }
        }

        // Each call takes the next low-priority order value, so the section runs after everything
        // already queued at high priority or earlier at low priority.
        @Override
        public void onAddLowPriority(SectionDto section, boolean userInitiated) {
            Logger.debug("TAG_COR_PROCESSING", "ADDED HIGH PRIORITY JOB TO QUEUE FOR SECTION " + section.getSectionId());
            SectionJob sectionJob = new SectionJob(section, lowPriorityCounter++, userInitiated);
            enqueueJob(sectionJob);
        }

        // Builds a list from the current structure's sections at the given positions, so it
        // follows the order of positions, not the structure order.
        @Override
        public void onAddSectionsLow(ArrayList<Integer> positions, int positionToShow) {
            Logger.debug("TAG_COR_PROCESSING", "ADDED SECTIONS AS LOW TO QUEUE");
            if (DataSession.getInstance().isStructureLoaded()) {
                List<SectionDto> sections = new ArrayList<>();
                // Maps positionToShow from a structure position to its index in the list that
                // enqueueSections receives. If positionToShow is not among the positions, no
                // section is marked to show.
                int positionToShowInList = -1;
                for (int i = 0; i < positions.size(); i++) {
                    Integer position = positions.get(i);
                    sections.add(DataSession.getInstance().getSection(position));
                    // positionToShow is an int, so position is unboxed and compared by value. For
                    // positions [4, 7, 9] and positionToShow 7, positionToShowInList becomes 1.
                    if (position == positionToShow) {
                        positionToShowInList = i;
                    }
                }
                enqueueSections(sections, positionToShowInList);
            }
        }

        // Resolves positions against the current structure, unlike the update callbacks below,
        // which read the temporary structure.
        @Override
        public void onAddSectionsPreProcess(ArrayList<Integer> positions, int startPosition, int endPosition) {
            if (DataSession.getInstance().isStructureLoaded()) {
                List<SectionDto> sections = new ArrayList<>();
                for (int i = 0; i < positions.size(); i++) {
                    Integer position = positions.get(i);
                    sections.add(DataSession.getInstance().getSection(position));
                }
                enqueuePreProcessSections(sections, startPosition, endPosition);
            }
        }

        // Resolves positions against the temporary structure's section list, not the current one.
        // bringToProduction is copied onto every job and then onto each task built from it.
        @Override
        public void onAddSectionsForUpdate(ArrayList<Integer> positions, boolean bringToProduction, int startPosition, int endPosition) {
            StructureDto structureDto1 = DataSession.getInstance().getTmpStructure();
            if (structureDto1 != null) {
                List<SectionDto> sections = new ArrayList<>();
                for (int i = 0; i < positions.size(); i++) {
                    Integer position = positions.get(i);
                    sections.add(structureDto1.getSections().get(position));
                }
                enqueueUpdateSections(sections, bringToProduction, startPosition, endPosition);
            }
        }

        // Queues all sections of the temporary structure for update with bringToProduction false.
        @Override
        public void onAddAllSectionsForUpdate(int startPosition, int endPosition) {
            StructureDto structureDto1 = DataSession.getInstance().getTmpStructure();
            if (structureDto1 != null) {
                List<SectionDto> sections = structureDto1.getSections();
                enqueueUpdateSections(sections, false, startPosition, endPosition);
            }
        }

        // Uses the fixed high-priority order -1. Through enqueueJob, a job for a section already
        // in the queue replaces that entry, so the section moves to the front.
        @Override
        public void onAddHighPriority(SectionDto section, boolean userInitiated) {
            Logger.debug("TAG_COR_PROCESSING", "ADDED HIGH PRIORITY JOB TO QUEUE FOR SECTION " + section.getSectionId());
            SectionJob sectionJob = new SectionJob(section, highPriorityCounter, userInitiated);
            enqueueJob(sectionJob);
        }
    };
    private Queue<SectionJob> preProcessQueue;
    private Queue<SectionJob> pausedPreProcessQueue;
    /**
     * The mobile and wifi callbacks behave the same. resume must come first, because processNext
     * does nothing while the service is suspended.
     */
    private ConnectionReceiver connectionReceiver = new ConnectionReceiver() {
        @Override
        public void onMobileConnected() {
            Logger.debug("TAG_COR_PROCESSING", "RUNNING 3G CONNECTION");
            resume();

            // Only the paused queue of the type that was running is restored. If the service was
            // idle (type 0), resumeQueue returns null and processNext falls through to picking the
            // first non-empty live queue.
            Queue<SectionJob> queue = resumeQueue(currentType);
            processNext(queue, currentType);
        }

        @Override
        public void onWifiConnected() {
            Logger.debug("TAG_COR_PROCESSING", "RUNNING WIFI CONNECTION");
            resume();
            Queue<SectionJob> queue = resumeQueue(currentType);
            processNext(queue, currentType);
        }

        @Override
        public void onDisconnected() {
            Logger.debug("TAG_COR_PROCESSING", "NO INTERNET CONNECTION");
            // Moves the jobs still waiting before suspend cancels CorManager work. The job already
            // polled into currentJob is no longer in the queue, so it is not moved.
            pauseQueue(currentType);
            suspend();
        }
    };
    /**
     * Set when processNext polls a job; the completion listener reads its section, on-demand flag
     * and positions.
     */
    private SectionJob currentJob;
    private CorDispatcher dispatcher;
    // 0 idle, 1 processing, 2 update, 3 pre-process
    private int currentType;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Builds all six queues before any receiver is registered, so a broadcast cannot reach an
     * uninitialized queue. It also creates the notification channel that onStartCommand passes by
     * the same id.
     */
    @Override
    public void onCreate() {
        dispatcher = new CorDispatcher(this);

        processQueue = new PriorityBlockingQueue<>(10, new JobComparator());
        pausedProcessQueue = new PriorityBlockingQueue<>(10, new JobComparator());

        updateQueue = new PriorityBlockingQueue<>(10, new JobComparator());
        pausedUpdateQueue = new PriorityBlockingQueue<>(10, new JobComparator());

        preProcessQueue = new PriorityBlockingQueue<>(10, new JobComparator());
        pausedPreProcessQueue = new PriorityBlockingQueue<>(10, new JobComparator());

        // Registered with a permission, so only broadcasters holding it reach jobReceiver.
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddHighToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddLowToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddAllSectionsAsLowToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddSectionsAsLowToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddAllSectionsForUpdateAsLowToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddSectionsForUpdateAsLowToQueueIntentAction"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorNewStructureFileAvailable"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorProbableUpdateAvailable"), ConfTypes.ReceiverConstants.permission, null);
        registerReceiver(jobReceiver, new IntentFilter("belnoDexPlatformJobServiceConnectorAddSectionsForPreProcessUpdateIntentAction"), ConfTypes.ReceiverConstants.permission, null);

        // Connectivity changes drive the pause and resume logic through connectionReceiver.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        boolean isMobile = DeviceTypeHelper.isMobile(this);
        // Computed once; every task executed by this service carries the same device_type value.
        requestParams.put("device_type", isMobile ? "mobile" : "tablet");

        super.onCreate();

        DataSession.getInstance().initialize();

        ForegroundHelper.createChannel(this, "backgroundChannelId");
    }

    /**
     * Merges the paused jobs for the given type back into its live queue and returns that queue.
     * For type 0 or any other value it returns null, which processNext treats as empty.
     */
    private Queue<SectionJob> resumeQueue(int currentType) {
        switch (currentType) {
            case 1:
                if (processQueue != null && pausedProcessQueue != null) {
                    processQueue.addAll(pausedProcessQueue);
                    pausedProcessQueue.clear();
                    return processQueue;
                }
            case 2:
                if (updateQueue != null && pausedUpdateQueue != null) {
                    updateQueue.addAll(pausedUpdateQueue);
                    pausedUpdateQueue.clear();
                    return updateQueue;
                }
            case 3:
                if (preProcessQueue != null && pausedPreProcessQueue != null) {
                    preProcessQueue.addAll(pausedPreProcessQueue);
                    pausedPreProcessQueue.clear();
                    return preProcessQueue;
                }
        }
        return null;
    }

    /**
     * Jobs are equal when their section ids match ignoring case, so a section is never queued
     * twice here. If the head is already that section, only its on-demand flag is updated. A null
     * head never matches, because equals requires a SectionJob.
     */
    private void enqueueJob(SectionJob newJob) {
        SectionJob topJob = processQueue.peek();
        // Keeps the head entry and its order; only onDemand changes, and the comparator ignores
        // it, so queue order is unaffected.
        if (newJob.equals(topJob)) {
            topJob.setOnDemand(newJob.isOnDemand());
            Logger.debug("TAG_COR_PROCESSING", "JOB NOT ADDED TO QUEUE");
            return;
        }

        // remove uses equals, so an older entry for the same section is dropped and the new order
        // takes effect. For example, a low entry with order 5 re-added at high priority moves to
        // order -1.
        if (processQueue.contains(newJob))
            processQueue.remove(newJob);

        processQueue.add(newJob);

        Logger.debug("TAG_COR_PROCESSING", "JOB ADDED TO QUEUE");
        processIfIdle(processQueue, 1);
    }

    /**
     * Unlike enqueueJob, this adds without removing existing entries for the same sections.
     */
    private void enqueueSections(List<SectionDto> sections, int positionToShow) {
        SectionJob el;
        for (SectionDto section : sections) {
            int position = sections.indexOf(section);
            // Only the shown section keeps the counter unchanged. With 3 sections, positionToShow
            // 1 and a counter of 0, the orders are 0, -1 and 1, so polling yields sections 1, 0
            // and 2, and the counter ends at 2.
            el = new SectionJob(section, positionToShow == position ? highPriorityCounter : lowPriorityCounter++, positionToShow == position);
            processQueue.add(el);
        }

        processIfIdle(processQueue, 1);
    }

    /**
     * Every job from one call shares the same start and end positions.
     */
    private void enqueuePreProcessSections(List<SectionDto> sections, int startPosition, int endPosition) {
        SectionJob el;
        for (SectionDto section : sections) {
            // The on-demand flag is true only for opening sections; bringToProduction starts
            // false.
            el = new SectionJob(section, lowPriorityCounter++, section.getType() == ConfTypes.SectionType.opening, false);
            el.setStartPosition(startPosition);
            el.setEndPosition(endPosition);
            preProcessQueue.add(el);
        }

        Logger.debug("TAG_COR_PROCESSING", "ADDED ALL SECTIONS FOR PRE PROCESS UPDATE AS LOW TO QUEUE");
        processIfIdle(preProcessQueue, 3);
    }

    /**
     * Like pre-processing, but each job also carries bringToProduction, which processNext copies
     * onto every task it builds.
     */
    private void enqueueUpdateSections(List<SectionDto> sections, boolean bringToProduction, int startPosition, int endPosition) {
        SectionJob el;
        for (SectionDto section : sections) {
            el = new SectionJob(section, lowPriorityCounter++, section.getType() == ConfTypes.SectionType.opening, false);
            el.setBringToProduction(bringToProduction);
            el.setStartPosition(startPosition);
            el.setEndPosition(endPosition);
            updateQueue.add(el);
        }

        Logger.debug("TAG_COR_PROCESSING", "ADDED ALL SECTIONS FOR UPDATE AS LOW TO QUEUE");
        processIfIdle(updateQueue, 2);
    }

    private void startQueue(Queue<SectionJob> queue, int type) {
        processNext(queue, type);
    }

    private void resume() {
        suspended = false;
    }

    private boolean isSuspended() {
        return suspended;
    }

    /**
     * Sets the flag before cancelling so that processNext, if reached from a completion, starts
     * nothing new.
     */
    private void suspend() {
        suspended = true;
        CorManager.getInstance().cancelAll();
    }

    /**
     * Types outside 1 to 3, including idle 0, leave all queues untouched.
     */
    private void pauseQueue(int type) {
        switch (type) {
            case 1:
                pausedProcessQueue.addAll(processQueue);
                processQueue.clear();
                break;
            case 2:
                pausedUpdateQueue.addAll(updateQueue);
                updateQueue.clear();
                break;
            case 3:
                pausedPreProcessQueue.addAll(preProcessQueue);
                preProcessQueue.clear();
                break;
        }
    }

    /**
     * Polls one job and runs all its page tasks as one CorManager run. Its listener calls back
     * here with the same queue, so the queue drains job by job. When the queue is empty or null,
     * and the service is not suspended, it moves on to the process, update and pre-process queues
     * in that order, or goes idle.
     */
    private void processNext(final Queue<SectionJob> queue, final int type) {
        boolean hasJobs = hasItems(queue);
        if (hasJobs && !isSuspended()) {
            // Set before polling so that processIfIdle and the completion listener see which kind
            // of job is running.
            currentType = type;

            currentJob = queue.poll();

            List<CorTask<CorRequest>> tasks = new ArrayList<>();
            SectionDto section = currentJob.getSection();
            Logger.debug("TAG_COR_PROCESSING", "COR PROCESSING FOR SECTION WITH ID " + section.getSectionId());
            List<PageDto> pages = section.getPages();

            for (PageDto page : pages) {

                // Pre-process tasks are built from the update source without config and keep their
                // default bringToProduction.
                if (type == 3) {
                    CorTask<CorRequest> job = CorTaskFactory.create(section, page, DataSession.getInstance().getUpdateSource());
                    if (job != null) {
                        tasks.add(job);
                    }
                    continue;
                }

                // Update jobs read the update source, and processing jobs read the current source;
                // both pass the loaded config.
                CorTask<CorRequest> task = CorTaskFactory.create(section, page, type == 2 ? DataSession.getInstance().getUpdateSource() : DataSession.getInstance().getSource(), ConfigManager.getInstance().getConfig());
                if (task != null) {
                    task.setBringToProduction(currentJob.isBringToProduction());
                    tasks.add(task);
                }
            }

            if (hasJobs(tasks)) {

                Logger.debug("TAG_COR_PROCESSING", "EXECUTION: INIT " + currentJob.getSection().getSectionId());

                // tasks.size() is passed before any execute call, so the listener completes once
                // after the whole batch.
                CorManager.getInstance().start(tasks.size(), new CorListener() {
                    @Override
                    public void onComplete(final CorResult result) {

                        // The branch depends on currentType when the run completes, not on the
                        // type passed in. A pre-process result is dispatched only when it reports
                        // an update.
                        if (currentJob != null && currentType == 1) {
                            result.setOnDemand(currentJob.isOnDemand());
                            result.setSection(currentJob.getSection());
                            dispatcher.dispatchAvailable(result);

                            Logger.debug("TAG_COR_PROCESSING", "EXECUTION: SECTION " + currentJob.getSection().getSectionId() + " AVAILABLE");
                        } else if (currentType == 3 && result.hasUpdate()) {
                            result.setOnDemand(currentJob.isOnDemand());
                            result.setSection(currentJob.getSection());
                            dispatcher.dispatchPreProcess(currentJob.getStartPosition(), currentJob.getEndPosition(), result);
                        } else if (currentType == 2) {
                            result.setOnDemand(currentJob.isOnDemand());
                            result.setSection(currentJob.getSection());
                            dispatcher.dispatchUpdate(currentJob.getStartPosition(), currentJob.getEndPosition(), result);
                        }

                        // Chains to the next job in the same queue, or falls back to the other
                        // queues once this one is empty.
                        startQueue(queue, type);
                    }
                });

                // Each type uses its own CorManager entry point, and all of them send
                // requestParams.
                if (type == 1) {
                    for (CorTask<CorRequest> task : tasks) {
                        CorManager.getInstance().execute(task, requestParams);
                    }
                } else if (type == 2) {
                    for (CorTask<CorRequest> task : tasks) {
                        CorManager.getInstance().executeUpdate(task, requestParams);
                    }
                } else if (type == 3) {
                    for (CorTask<CorRequest> task : tasks) {
                        CorManager.getInstance().executePreProcess(task, requestParams);
                    }
                } else {
                    if (hasPages(pages)) {
                        if (currentJob != null && currentJob.isOnDemand() && currentType == 1) {
                            CorResult corResult = new CorResult();
                            corResult.setSection(currentJob.getSection());
                            dispatcher.dispatchAvailable(corResult);
                        }
                    } else {
                        Logger.debug("TAG_COR_PROCESSING", "SKIPPED COR PROCESSING FOR SECTION WITH ID " + section.getSectionId());
                    }

                    startQueue(queue, type);
                }
            } else {
                // A section that yielded no tasks completes at once, without a CorManager run.
                switch (type) {
                    case 1:
                        // An on-demand section still gets an empty result with just its section
                        // set, so the side waiting to show it is told it is available.
                        if (currentJob != null && currentJob.isOnDemand() && currentType == 1) {
                            CorResult corResult = new CorResult();
                            corResult.setSection(currentJob.getSection());
                            dispatcher.dispatchAvailable(corResult);
                        }

                        startQueue(queue, type);
                        break;
                    case 2:
                        // The update chain ends here: the temporary structure is saved offline,
                        // the cleaner service is started and startQueue is not called, so
                        // currentType stays 2.
                        moveFromTmpToOffline();
                        final Intent intent = new Intent(getApplicationContext(), CleanerIntentService.class);
                        startService(intent);
                        break;
                    case 3:
                        startQueue(queue, type);
                        break;
                }
            }
        } else {
            // While suspended, nothing changes, so queued jobs wait for the reconnect callback.
            if (!isSuspended()) {
                if (hasItems(processQueue)) {
                    startQueue(processQueue, 1);
                } else if (hasItems(updateQueue)) {
                    startQueue(updateQueue, 2);
                } else if (hasItems(preProcessQueue)) {
                    startQueue(preProcessQueue, 3);
                } else {
                    // Idle state allows processIfIdle to start a queue of any type; the foreground
                    // notification is removed on API 23 and later.
                    currentType = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        stopForeground(true);
                    }
                }
            }
        }
    }

    /**
     * A null queue counts as empty; resumeQueue can return null.
     */
    private boolean hasItems(Queue<SectionJob> queue) {
        return queue != null && queue.size() > 0;
    }

    private boolean hasPages(List<PageDto> pages) {
        return pages.size() > 0;
    }

    private boolean hasJobs(List<CorTask<CorRequest>> jobs) {
        return jobs.size() > 0;
    }

    /**
     * Saves the temporary structure under the stored user id and then clears it. If there is no
     * user id or no temporary structure, nothing is saved. A save failure is logged, and the
     * temporary structure is kept.
     */
    private void moveFromTmpToOffline() {
        try {
            final String userId = OfflineStorage.getUserId(getApplicationContext());
            if (userId != null) {
                final StructureDto dto = DataSession.getInstance().getTmpStructure();

                if (dto != null) {
                    OfflineStorage.save(getApplicationContext(), userId, dto);
                    DataSession.getInstance().setTmpStructure(null);
                }
            }
        } catch (CannotSaveOfflineException e) {
            Logger.error("TAG_COR_PROCESSING", e);
        }
    }

    private void cancelAll() {
        CorManager.getInstance().cancelAll();
    }

    /**
     * Starts only when no other type is running, CorManager is not running and the queue has jobs.
     * Otherwise the job waits for the running chain, which drains its own queue first and then
     * checks this one.
     */
    private void processIfIdle(Queue<SectionJob> queue, int typeProcess) {
        if ((currentType == 0 || currentType == typeProcess) && !CorManager.getInstance().isRunning() && queue.size() > 0) {
            processNext(queue, typeProcess);
        }
    }

    /**
     * Enters the foreground with the same channel id created in onCreate, and resets currentType
     * so any queue can start. START_STICKY asks the system to restart the service if it is killed.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        ForegroundHelper.startForeground(this, this, "backgroundChannelId", DataSession.getInstance().getNotificationTitle());
        currentType = 0;

        // While suspended, no work can start, so the foreground notification is dropped straight
        // away.
        if (isSuspended()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stopForeground(true);
            }
        }

        return START_STICKY;
    }

    /**
     * Unregisters both receivers so that broadcasts stop reaching a destroyed service.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(jobReceiver);
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    /**
     * Identity is the section id only, ignoring case; order, flags and positions do not take part
     * in equality.
     */
    public static class SectionJob {

        private SectionDto section;
        private int order;
        private boolean onDemand;
        private boolean bringToProduction;
        private int startPosition;
        private int endPosition;

        /**
         * Jobs built with this constructor default to bringToProduction true.
         */
        public SectionJob(SectionDto section, int order, boolean onDemand) {
            this(section, order, onDemand, true);
        }

        public SectionJob(SectionDto section, int order, boolean onDemand, boolean bringToProduction) {
            this.section = section;
            this.order = order;
            this.onDemand = onDemand;
            this.bringToProduction = bringToProduction;
        }

        public SectionDto getSection() {
            return section;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public void setOnDemand(boolean onDemand) {
            this.onDemand = onDemand;
        }

        public int getOrder() {
            return order;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }

        public void setBringToProduction(boolean bringToProduction) {
            this.bringToProduction = bringToProduction;
        }

        public boolean isOnDemand() {
            return onDemand;
        }

        public boolean isBringToProduction() {
            return bringToProduction;
        }

        public int getStartPosition() {
            return startPosition;
        }

        /**
         * Used by contains, remove and the head check in enqueueJob to treat jobs for the same
         * section as duplicates.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SectionJob) {
                SectionJob other = (SectionJob) obj;
                return getSection().getSectionId().equalsIgnoreCase(other.getSection().getSectionId());
            }
            return false;
        }

        public int getEndPosition() {
            return endPosition;
        }
    }

    /**
     * Orders jobs by ascending order value, so -1 comes before 0, 1 and so on. Both arguments must
     * be SectionJob, or the cast fails.
     */
    public static class JobComparator implements Comparator {

        public int compareOrder(SectionJob section0, SectionJob section1) {
            if (section0.getOrder() < section1.getOrder()) {
                return -1;
            }

            // Equal order values compare as 0, which happens only among high-priority jobs sharing
            // -1.
            return section0.getOrder() > section1.getOrder() ? 1 : 0;
        }

        @Override
        public int compare(final Object o1, final Object o2) {
            return compareOrder((SectionJob) o1, (SectionJob) o2);
        }
    }

    /**
     * Subclasses supply the callbacks; onReceive chooses one from the intent action.
     */
    public static abstract class JobConnector extends BroadcastReceiver {
        public abstract void onReset();

        public abstract void onAddAllSectionsLow(int positionToShow);

        public abstract void onProbableUpdate(int startPosition, int endPosition);

        public abstract void onAddLowPriority(SectionDto section, boolean userInitiated);

        public abstract void onAddSectionsLow(ArrayList<Integer> positions, int positionToShow);

        public abstract void onAddSectionsPreProcess(ArrayList<Integer> positions, int startPosition, int endPosition);

        public abstract void onAddSectionsForUpdate(ArrayList<Integer> positions, boolean bringToProduction, int startPosition, int endPosition);

        public abstract void onAddAllSectionsForUpdate(int startPosition, int endPosition);

        public abstract void onAddHighPriority(SectionDto section, boolean userInitiated);

        /**
         * Reloads the offline data session before each action, so the callbacks read saved state.
         * Actions are matched ignoring case, and an unmatched action only performs the reload.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // A failed load is logged, and the action is still handled with whatever the session
            // already holds.
            try {
                DataSession.getInstance().loadOffline();
            } catch (CannotLoadOfflineException e) {
                Logger.error("TAG_COR_PROCESSING", "!!!! CANNOT UNMARSHALL DATA SESSION !!!!");
                Logger.error("TAG_COR_PROCESSING", e);
            }

            if ("belnoDexPlatformJobServiceConnectorAddHighToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddHighPriority((SectionDto) intent.getSerializableExtra("belnoDexPlatformJobServiceConnectorSectionExtra"), intent.getBooleanExtra("belnoDexPlatformJobServiceConnectorSectionOnDemandExtra", false));
            } else if ("belnoDexPlatformJobServiceConnectorAddLowToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddLowPriority((SectionDto) intent.getSerializableExtra("belnoDexPlatformJobServiceConnectorSectionExtra"), intent.getBooleanExtra("belnoDexPlatformJobServiceConnectorSectionOnDemandExtra", false));
            } else if ("belnoDexPlatformJobServiceConnectorAddAllSectionsAsLowToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddAllSectionsLow(intent.getIntExtra("belnoDexPlatformJobServiceConnectorPositionToShowExtra", -1));
            } else if ("belnoDexPlatformJobServiceConnectorAddSectionsAsLowToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddSectionsLow(intent.getIntegerArrayListExtra("belnoDexPlatformJobServiceConnectorPositionsExtra"), intent.getIntExtra("belnoDexPlatformJobServiceConnectorPositionToShowExtra", -1));
            } else if ("belnoDexPlatformJobServiceConnectorAddAllSectionsForUpdateAsLowToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                // Start and end positions come from two int extras and default to -1 when absent.
                onAddAllSectionsForUpdate(intent.getIntExtra("belnoDexPlatformJobServiceConnectorUpdateCheckTypeExtra", -1), intent.getIntExtra("belnoDexPlatformJobServiceConnectorProbableUpdateCheckExtra", -1));
            } else if ("belnoDexPlatformJobServiceConnectorNewStructureFileAvailable".equalsIgnoreCase(intent.getAction())) {
                onReset();
            } else if ("belnoDexPlatformJobServiceConnectorProbableUpdateAvailable".equalsIgnoreCase(intent.getAction())) {
                onProbableUpdate(intent.getIntExtra("belnoDexPlatformJobServiceConnectorUpdateCheckTypeExtra", -1), intent.getIntExtra("belnoDexPlatformJobServiceConnectorProbableUpdateCheckExtra", -1));
            } else if ("belnoDexPlatformJobServiceConnectorAddSectionsForUpdateAsLowToQueueIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddSectionsForUpdate(intent.getIntegerArrayListExtra("belnoDexPlatformJobServiceConnectorPositionsExtra"), intent.getBooleanExtra("belnoDexPlatformJobServiceConnectorBringToProductionExtra", false), intent.getIntExtra("belnoDexPlatformJobServiceConnectorUpdateCheckTypeExtra", -1), intent.getIntExtra("belnoDexPlatformJobServiceConnectorProbableUpdateCheckExtra", -1));
            } else if ("belnoDexPlatformJobServiceConnectorAddSectionsForPreProcessUpdateIntentAction".equalsIgnoreCase(intent.getAction())) {
                onAddSectionsPreProcess(intent.getIntegerArrayListExtra("belnoDexPlatformJobServiceConnectorPositionsExtra"), intent.getIntExtra("belnoDexPlatformJobServiceConnectorUpdateCheckTypeExtra", -1), intent.getIntExtra("belnoDexPlatformJobServiceConnectorProbableUpdateCheckExtra", -1));
            }
        }
    }
}
