/*
 * Defines a checked exception that tags an action failure with a FailureReason constant, and each
 * constant pairs a default message with a default criticality flag. Every constructor copies the
 * reason's flag into the instance. After that, setCritical can override it for that instance
 * alone. Fluent setters attach an event, a free-form hint and transporter detail text after
 * construction. The static findTransporterDetails walks a cause chain and returns the first
 * non-empty detail string set on any nested ActionException, so callers can wrap these exceptions
 * in others and still recover that text.
 */
package com.ralvidex.nbr.controller.execution;

import com.company.product.api.plugin.factory.services.notification.PluginEventHolder;

/**
 * Exception raised during action execution, carrying a {@link FailureReason}.
 */
public class ActionException extends Exception
{
    /**
     * Exception is Serializable, so this fixes the stream version identifier instead of letting
     * the JVM derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Caps how many throwables findTransporterDetails examines, so a very long or cyclic cause
     * chain still ends; with 32, the top throwable plus up to 31 causes are inspected.
     */
    private static final int MAX_CAUSE_DEPTH = 32;

    /**
     * Explains the reason for exception.
     */
    public enum FailureReason
    {
        /**
         * Each constant passes two values: the first is its default criticality, copied into every
         * ActionException built from it, and the second is the default message, used whenever a
         * constructor is given no message of its own.
         */
        VSS_SERVICE_UNAVAILABLE(true, "VSS service is not available"),

        OS_QUIESCING_FAILED(true, "OS quiescing failed"),
        OS_QUIESCING_NOT_SUPPORTED(true, "OS quiescing is not supported"),
        OS_QUIESCING_CREDENTIALS(true, "Invalid credentials for OS quiescing"),

        SSH_CONNECTION(true, "SSH connection failed"),
        SSH_AUTHENTICATION(true, "SSH authentication failed"),
        SSH_COMMAND_TIMEOUT(false, "SSH command execution timeout"),
        SSH_COMMAND_FAILURE(false, "SSH command execution failed"),
        LOCAL_COMMAND_FAILURE(false, "Local command execution failed"),

        TRANSPORTER_INTERNAL_ERROR(true, "Transporter internal error"),
        TRANSPORTER_RESOURCES_ERROR(false, "Transporter memory allocation error"),
        TRANSPORTER_DISKLIB_ERROR(false, "VDDK library error"),
        TRANSPORTER_PROXY_DISKLIB_ERROR(false, "Proxy VDDK library error"),
        TRANSPORTER_PROTOCOL_ERROR(false, "Communication protocol error"),
        TRANSPORTER_JTR_INVALID_JAR_NAME(false, "Invalid JAR name"),
        TRANSPORTER_JTR_MISSING_JAR(false, "Missing JAR"),
        TRANSPORTER_JTR_INVALID_OPTIONS(false, "Invalid JAR options"),
        TRANSPORTER_JTR_PROHIBIT_OPTION(false, "Prohibit JAR option"),

        TRANSPORTER_DATA_TRANSFER_ERROR(false, "Data transfer size error"),

        TRANSPORTER_SOURCE_OBJECT_GENERIC(false, "Generic source disk failure"),
        TRANSPORTER_SOURCE_OBJECT_OPEN(false, "Failed to open source object"),
        TRANSPORTER_SOURCE_OBJECT_NOT_FOUND(false, "Source object not found"),
        TRANSPORTER_SOURCE_EXTERNAL_OBJECT_NOT_FOUND(true, "External object not found"),
        TRANSPORTER_SOURCE_OBJECT_IS_BUSY(false, "Source object is busy"),
        TRANSPORTER_SOURCE_OBJECT_LISTING(true, "Source folder listing failed"),
        TRANSPORTER_SOURCE_OBJECT_IS_FULL(true, "Transporter host resources are insufficient"),
        TRANSPORTER_SOURCE_OBJECT_WRONG_MODE(true, "Source object invalid mode"),
        TRANSPORTER_SOURCE_OBJECT_DIFFERENTIAL_CORRUPTED(true, "Corrupted object differential base"),

        TRANSPORTER_SNAPSHOT_OPERATION_FAILED(true, "Snapshot operation failed"),

        TRANSPORTER_TARGET_OBJECT_GENERIC(false, "Generic target object failure"),
        TRANSPORTER_TARGET_OBJECT_OPEN(false, "Failed to open target object"),
        TRANSPORTER_TARGET_OBJECT_NOT_FOUND(false, "Target object not found"),
        TRANSPORTER_TARGET_OBJECT_IS_BUSY(false, "Target object is busy"),
        TRANSPORTER_TARGET_OBJECT_IS_FULL(true, "Transporter host resources are insufficient"),
        TRANSPORTER_TARGET_OBJECT_ALREADY_EXIST(true, "Target object already exists"),
        TRANSPORTER_TARGET_OBJECT_WRONG_MODE(true, "Target object invalid mode"),

        TRANSPORTER_OBJECT_DECOMPRESSION_FAILURE(true, "Data decompression failure"),

        TRANSPORTER_SOURCE_HOST_CONNECTION(false, "Source host connection problem"),
        TRANSPORTER_SOURCE_HOST_AUTHENTICATION(true, "Source host authentication problem"),
        TRANSPORTER_SOURCE_HOST_TIMEOUT(false, "Source host operation timeout"),
        TRANSPORTER_SOURCE_HOST_LOST(false, "Source host connection lost"),
        TRANSPORTER_SOURCE_HOST_NOT_FOUND(true, "Source host not found"),
        TRANSPORTER_SOURCE_SECONDARY_HOST_NOT_FOUND(true, "Secondary source host not found"),
        TRANSPORTER_SOURCE_SECONDARY_HOST_SSL_ERROR(true, "Secondary source host SSL error"),
        TRANSPORTER_SOURCE_NOT_LICENSED(true, "Source host not licensed"),
        TRANSPORTER_SOURCE_HOST_NO_VSS_SERVICE(false, "Source host no VSS service"),
        TRANSPORTER_SOURCE_HOST_NO_FREE_SPACE_FOR_SNAPSHOT(false, "Source host no free space for snapshot"),

        TRANSPORTER_TARGET_HOST_CONNECTION(false, "Target host connection problem"),
        TRANSPORTER_TARGET_HOST_AUTHENTICATION(true, "Target host authentication problem"),
        TRANSPORTER_TARGET_HOST_TIMEOUT(false, "Target host operation timeout"),
        TRANSPORTER_TARGET_HOST_LOST(false, "Target host connection lost"),
        TRANSPORTER_TARGET_HOST_NOT_FOUND(true, "Target host not found"),
        TRANSPORTER_TARGET_SECONDARY_HOST_NOT_FOUND(true, "Secondary target host not found"),
        TRANSPORTER_TARGET_SECONDARY_HOST_SSL_ERROR(true, "Secondary target host SSL error"),
        TRANSPORTER_TARGET_NOT_LICENSED(true, "Target host not licensed"),

        TRANSPORTER_PROXY_HOST_CONNECTION(false, "Proxy transporter connection problem"),
        TRANSPORTER_PROXY_HOST_TIMEOUT(false, "Proxy transporter operation timeout"),
        TRANSPORTER_PROXY_PROTOCOL_ERROR(false, "Proxy transporter protocol error"),
        TRANSPORTER_PROXY_HOST_AUTHENTICATION(true, "Proxy transporter authentication problem"),

        TRANSPORTER_BACKUP_REPOSITORY_INVALID(true, "Invalid backup repository"),
        TRANSPORTER_BACKUP_REPOSITORY_MISSING(true, "Missing backup repository"),
        TRANSPORTER_BACKUP_REPOSITORY_PERM(false, "Backup repository permissions problem"),
        TRANSPORTER_BACKUP_REPOSITORY_CORRUPTED(true, "The selected recovery point contains corrupted metadata and should be deleted. Please select another recovery point and try again later."),
        TRANSPORTER_BACKUP_REPOSITORY_STORAGE_API_LIMIT(true, "Backup repository hit storage API limit"),
        TRANSPORTER_BACKUP_REPOSITORY_METADATA(true, "Corrupted backup repository metadata"),
        TRANSPORTER_BACKUP_REPOSITORY_PATH_MISSING(true, "Backup repository path missing"),
        TRANSPORTER_BACKUP_REPOSITORY_PATH_EXISTS(true, "Backup repository path already exists"),
        TRANSPORTER_BACKUP_REPOSITORY_PATH_TOO_LONG(true, "Backup repository path too long"),
        TRANSPORTER_BACKUP_REPOSITORY_IO(false, "Backup repository i/o error"),
        TRANSPORTER_BACKUP_REPOSITORY_NO_SPACE(true, "No free space on backup repository"),
        TRANSPORTER_BACKUP_REPOSITORY_SPACE_LIMIT(true, "Space limit reached on backup repository"),
        TRANSPORTER_BACKUP_REPOSITORY_READ_ONLY(true, "Backup repository is read-only"),
        TRANSPORTER_BACKUP_REPOSITORY_NETWORK(true, "Backup repository network share connection problem"),
        TRANSPORTER_BACKUP_REPOSITORY_CREDENTIALS(true, "Backup repository network share credentials problem"),
        TRANSPORTER_BACKUP_REPOSITORY_INCONSISTENT(true, "Backup repository is inconsistent"),
        TRANSPORTER_BACKUP_REPOSITORY_CONSOLIDATION(true, "Backup repository consolidation is in progress"),
        TRANSPORTER_BACKUP_REPOSITORY_LOCKED(false, "Backup repository is locked"),
        TRANSPORTER_BACKUP_REPOSITORY_SHIFTED(true, "Backup repository .shifts file exists"),
        TRANSPORTER_BACKUP_REPOSITORY_METADATA_BACKUP_EXISTS(true, "Backup repository metadata backup exists"),
        TRANSPORTER_BACKUP_REPOSITORY_OBJECT_TOO_LARGE(true, "Backup repository object too large"),

        TRANSPORTER_BACKUP_OBJECT_CORRUPTED(true, "Corrupted backup object"),
        TRANSPORTER_BACKUP_OBJECT_MISSING(true, "Missing backup object"),
        TRANSPORTER_BACKUP_OBJECT_RP_MISSING(true, "Missing backup object recovery point"),
        TRANSPORTER_BACKUP_DISK_CORRUPTED(true, "Corrupted backup object disk"),

        TRANSPORTER_COMMAND_TIMEOUT(true, "Transporter execute command timeout"),
        TRANSPORTER_FLR_NOT_MOUNTED(true, "Disk is not mounted for FLR"),
        TRANSPORTER_FLR_PORTAL_BUSY(true, "iSCSI portal port is already in use"),

        TRANSPORTER_OLR_GENERIC(true, "Generic OLR failure"),
        TRANSPORTER_OLR_DB_OPEN(true, "Open DB failure"),
        TRANSPORTER_OLR_DB_UNSUPPORTED(true, "Unsupported DB version"),

        TRANSPORTER_PROXY_DIRECT_CONNECT_UNSUPPORTED(true, "Unsupported direct connect"),

        TRANSPORTER_CACHE_FOLDER_TMP_NO_SPACE(true, "No free space on Java transporter cache folder"),

        TRANSPORTER_TAPE_DEVICE_INCONSISTENT(true,  "Tape device is inconsistent"),

        NESTED(true, "Stub"),
        STOPPED(true, "Stopped"),
        INTERNAL_ERROR(true, "Internal error"),
        INVALID_ADDRESS(true, "Invalid address"),
        MS_GRAPH_GENERIC(true, "MS Graph generic error"),
        MS_GRAPH_TEAMS_CHANNEL_TABS_ALREADY_HAS_MAX(true, "The maximum limit of 50 tabs for the team was exceeded"),
        MS_PATH_IS_TOO_LONG(true, "Some of the items cannot be recovered because path of item(s) is too long"),
        MS_GRAPH_FORBIDDEN(true, "MS Graph Forbidden"),
        MS_GRAPH_INSUFFICIENT_SCOPE( true, "MS Graph insufficient scope"),
        MS_OUTLOOK_INSUFFICIENT_SCOPE( true, "MS Outlook insufficient scope"),
        MS_INSUFFICIENT_PERMISSIONS(true, "MS insufficient permissions"),
        MS_GRAPH_INCOMPLETE_RECOVERY( true, "MS Graph incomplete recovery"),
        MS_GRAPH_CONNECTION( true, "MS Graph connection error"),
        MS_GRAPH_MAILBOX_REST_API_NOT_ENABLED(true, "REST API is not yet supported for this mailbox"),
        MS_GRAPH_RESOURCE_NOT_FOUND(true, "Resource could not be discovered"),
        MS_GRAPH_MAILBOX_NOT_LICENSED(true, "Mailbox is not licensed"),
        MS_GRAPH_MAILBOX_NOT_LICENSED_ICT47(true, "Mailbox is not licensed ICT47"),
        MS_GRAPH_GUEST_MAILBOX(true, "Guest mailbox"),
        MS_GRAPH_ONE_DRIVE_NOT_ENOUGH_PERMISSION( true, "Not enough permission for OneDrive"),
        MS_GRAPH_EXPIRED_CLIENT_SECRET(true, "The provided Azure client secret keys are expired. Create new keys in the Azure Portal to support Microsoft 365 related activities."),
        MS_GRAPH_TOO_MANY_REQUESTS(true, "429 TOO_MANY_REQUESTS"),
        MS_GRAPH_INTERNAL_SERVER_ERROR(true, "500 INTERNAL_SERVER_ERROR"),
        MS_GRAPH_SERVICE_UNAVAILABLE(true, "503 SERVICE_UNAVAILABLE"),
        /**
         * Connection constants mix both flags: refused and closed are critical, while plain
         * connection, timed-out and read-operation failures are not, so code branching on
         * isCritical treats these differently.
         */
        TRANSPORTER_CONNECTION(false, "Transporter connection"),
        TRANSPORTER_CONNECTION_REFUSED(true, "Transporter connection refused"),
        TRANSPORTER_CONNECTION_CLOSED(true, "Transporter connection input closed"),
        TRANSPORTER_CONNECTION_TIMEDOUT(false, "Transporter connection timed out"),
        TRANSPORTER_CONNECTION_EXCEPTION_DURING_READ_OPERATION(false, "Exception during read operation..."),
        NOT_SUPPORTED(true, "Not supported"),
        EMPTY_DISKS_SET(true, "No disks to synchronize"),
        EMPTY_FOLDERS_SET(true, "No folders to synchronize"),
        INVALID_ARGUMENT(true, "Invalid argument"),
        ATTRIBUTE_OPERATION(true, "Invalid attribure operation"),
        SECONDARY_NOT_SUPPORTED_OPERATION(true, "Fault tolerance is not support on a secondary vm"),
        ISCSI_TARGET_MOUNTED(true, "No iSCSI targets mounted"),
        NAS_INSUFFICIENT_RESOURCES(true, "NAS system insufficient resources"),
        TARGET_OBJECT_CANNOT_BE_CREATED(true, "Target object cannot be created"),
        MS_GRAPH_CBT_FAILED(true, "Office 365 CBT failure"),
        RESOURCE_LOCKED(true , "Office 365 resource locked"),
        DRIVE_ITEM_LOCKED(true , "The file/folder is locked because it has been checked-out by another user and cannot be overwritten"),
        FULL_ACTIVE_BACKUP_REQUIRED(true, "Microsoft 365 API mode changed. Full Active backup is required."),
        MS_GRAPH_TEAMS_NOT_LICENSED(true, "User don't have MS Teams license"),
        MS_GRAPH_PAYMENT_REQUIRED(true, "MS Graph payment required"),
        DISABLED_MAILBOX_PLACE(true, "Disabled mailbox folder"),
        GROUP_MAILBOX_NO_MEMBERS(true, "Group mailbox does not contain any members"),
        MS_API_QUOTA_EXCEEDED(true, "MS API ErrorQuotaExceeded"),
        MS_EWS_DISABLED(true, "Exchange Web Services (EWS) is disabled for the mailbox"),
        OVER_LIMIT_ITEM(true, "The maximum limit of 50 tabs for the team was exceeded."),
        NEW_SUBSITES_ARE_NOT_AVAILABLE_IN_THIS_SITE(true, "The selected destination site does not allow subsites. Please choose a different site that supports subsites."),
        SITE_HAS_THE_MAXIMUM_NUMBER_OF_SUBSITES(true, "The selected destination site has reached the maximum number of allowed subsites. Please choose a different site that supports additional subsites."),
        MS_EWS_TRY_AGAIN_LATER(true, "Microsoft service is currently unable to handle this request. This may be caused by throttling or temporary unavailability. To mitigate, reduce job concurrency or job size, and try again later."),
        MS_EWS_THROTTLED_RETRY_LATER(false, "Microsoft throttled this Microsoft 365 tenant for longer than the backup could wait. The job will be retried. To shorten the throttling, reduce job concurrency or split the job."),
        NO_BUFFER_SPACE_AVAILABLE(true, "No buffer space available (maximum connections reached?): recv failed"),
        MS_GRAPH_TEAMS_EXCEED_COUNT_CHANNELS(true, "The total number of channels exceeds the Microsoft limitation of 1000 channels per team."),
        NO_ITEMS_FOR_BACKUP(true, "No types for backup. Messages, Calendars, Contacts, OneNotes, In-Place Archive, " +
                "In-Place Hold and Litigation Hold can be automatically disabled from backup if permissions are not enough."),
        /**
         * Inclusive lower bound of the range isTapeIssue tests, so this constant itself is counted
         * as a tape issue.
         */
        TAPE_MEDIA_DEVICE_BUSY(false, "Media device is busy"),
        TAPE_DRIVE_BUSY(false, "Tape drive is busy"),
        TAPE_MOVE_CHECK(true, "Cartridge move error"),
        TAPE_BAD_FORMAT(true, "Bad tape format"),
        TAPE_BAD_REPO_ID(true, "The id of inserted cartridge is wrong or repo is broken"),
        TAPE_DEVICE_IO_ERROR(true, "I/O device error"),
        TAPE_DEVICE_HARDWARE_ERROR(true, "Tape drive reported a hardware error"),
        TAPE_MEDIUM_ERROR(true, "Tape media error"),
        TAPE_DEVICE_INTERFACE_ERROR(true, "Tape interface error"),
        TAPE_DEVICE_NOT_OPENED(true,  "Can't open Tape Device"),
        TAPE_DRIVE_EMPTY(true, "Tape Drive is empty"),
        TAPE_UNDER_CALIBRATION(false, "Tape drive is calibrating media"),
        TAPE_DRIVE_FULL(true, "Tape Drive is not empty"),
        TAPE_IS_FULL(false, "The Cartridge is full"),
        ACCESS_DENIED(true, "Access denied"),
        DEVICE_REQUIRES_CLEANING(true, "Drive cleaning is required"),
        NO_DATA_DETECTED(false, "Cartridge is empty"),
        MEDIA_SLOT_EMPTY(true, "Slot is empty"),
        MEDIA_SLOT_FULL(true, "Slot is full"),
        TAPE_CARTRIDGE_PROTECTED(false, "Cartridge is write protected"),
        TAPE_COMPRESSION_NOT_SUPPORTED(true, "Hardware compression is not supported"),
        /**
         * Inclusive upper bound of isTapeIssue's range; this constant is counted, as is every
         * constant declared between it and TAPE_MEDIA_DEVICE_BUSY, including ACCESS_DENIED,
         * DEVICE_REQUIRES_CLEANING and NO_DATA_DETECTED.
         */
        TAPE_BLOCKSIZE_NOT_SUPPORTED(true, "Block size is not supported"),
        CONNECTION_NOT_SECURE(true, "Pre-shared key is missing"),
        CERTIFICATE_EXPIRED(true, "Certificate has expired"),
        CERTIFICATE_NOT_YET_VALID(true, "Certificate has not been valid yet"),
        CERTIFICATE_CHANGED(true, "Certificate has been changed"),
        CA_CERTIFICATE_ABSENT(true, "CA Certificate is absent"),
        CERTIFICATE_FORGED(true, "Certificate is forged"),
        CERTIFICATE_CHAIN_FORGED(true, "Certificate chain is forged"),

        GENERIC_REASON(true, "Generic reason"),

        REPLICA_EXCLUSIVE_LOCK(false, "The replica is locked"),
        DO_ATTACH(false, "The replica do attach"),
        TRANSPORTER_EXCLUSIVE_LOCK(false, "The transporter is locked"),
        NOT_ALLOWED(true, "The file/folder is locked because it has been checked-out by another user and cannot be overwritten"),
        HOST_NO_FREE_SPACE_FOR_LOCATION(true, "Host has no free space for overlay files"),
        VM_HAS_ZEROINIT(true, "The VM has a disk containing the zeroinit filter"),
        OVERLAY_FILE_DETACHED(true, "The overlay file is not attached to the VM and was kept in its storage location"),
        /**
         * Declared after the range isTapeIssue checks, so isTapeIssue returns false for this
         * constant and for the earlier TRANSPORTER_TAPE_DEVICE_INCONSISTENT; only placement
         * from one bound to the other, both included, makes a constant count.
         */
        TAPE_DRIVE_NOT_REPORTED(true, "Tape drive is not reported by the media changer");

        /**
         * Default criticality; it is final and shared by every exception built from this constant,
         * which is why per-instance changes go to ActionException.critical instead.
         */
        private final boolean critical;
        /**
         * Default text, read directly as reason.message by the constructors that take no explicit
         * message.
         */
        private final String message;

        /**
         * Enum constructors are implicitly private, so these two values are fixed once, when the
         * enum class initializes.
         */
        FailureReason(boolean critical, String message)
        {
            this.critical = critical;
            this.message = message;
        }

        /**
         * @return short message describing the reason
         */
        public String getMessage()
        {
            // Returns the constant's fixed default text, not the message of an ActionException
            // that was built with its own message.
            return message;
        }

        /**
         * Tests membership by ordinal, so the answer depends only on declaration order: it is true
         * from TAPE_MEDIA_DEVICE_BUSY to TAPE_BLOCKSIZE_NOT_SUPPORTED, both bounds included. For
         * example, TAPE_DRIVE_BUSY, the constant right after the lower bound, gives true, and so do
         * both bounds. Inserting, removing or reordering constants anywhere up to that range
         * changes the ordinals, but the relative test keeps working as long as the two bounds
         * still enclose the intended block.
         */
        public boolean isTapeIssue() {
            return ordinal() >= TAPE_MEDIA_DEVICE_BUSY.ordinal() && ordinal() <= TAPE_BLOCKSIZE_NOT_SUPPORTED.ordinal();
        }
    }

    /**
     * An instance of failure.
     */
    protected FailureReason reason;

    /**
     * Whether the failure is critical; initially taken from the reason.
     */
    protected boolean critical;

    /**
     * Event about which message is related.
     */
    protected PluginEventHolder event;

    /**
     * Extra data which is connected with exception.
     */
    protected Object hint;

    /**
     * Detailed information got from transporter.
     */
    protected String transporterDetails;

    /**
     * Create exception.
     * @param reason reason for failure
     */
    public ActionException(FailureReason reason)
    {
        // Arguments to super are evaluated first, so a null reason throws NullPointerException
        // here, before any field is assigned.
        super(reason.message);
        this.reason = reason;
        // A snapshot of the reason's flag; later setCritical calls change only this instance.
        this.critical = reason.critical;
    }

    /**
     * Create exception.
     * @param reason reason for failure
     * @param message an additional message
     */
    public ActionException(FailureReason reason, String message)
    {
        // The given message replaces the reason's text entirely as getMessage(); the reason's text
        // is not appended, but the reason stays available through getReason().
        super(message);
        this.reason = reason;
        // A null reason throws NullPointerException on the next line, since it is dereferenced
        // there.
        this.critical = reason.critical;
    }

    /**
     * Create exception.
     * @param reason reason for failure
     * @param th an inner exception
     */
    public ActionException(FailureReason reason, Throwable th)
    {
        // Keeps the reason's default text as the message and records th as the cause, which lets
        // findTransporterDetails continue past this exception into th.
        super(reason.message, th);
        this.reason = reason;
        this.critical = reason.critical;
    }

    /**
     * Create exception.
     * @param reason reason for failure
     * @param message an additional message
     * @param th an inner exception
     */
    public ActionException(FailureReason reason, String message, Throwable th)
    {
        // Takes both an explicit message and a cause, and applies the same criticality rule as the
        // other constructors.
        super(message, th);
        this.reason = reason;
        this.critical = reason.critical;
    }

    /**
     * @return failure reason
     */
    public FailureReason getReason()
    {
        return reason;
    }

    /**
     * @return true if failure is critical
     */
    public boolean isCritical()
    {
        // Reflects the last setCritical call if there was one; otherwise it is the reason's
        // default flag.
        return critical;
    }

    /**
     * Overrides criticality for this instance only; the FailureReason constant and other
     * exceptions built from it are unaffected. It returns void, unlike the other setters, so it
     * cannot be chained.
     */
    public void setCritical( boolean critical )
    {
        this.critical = critical;
    }

    public PluginEventHolder getEvent()
    {
        // Null unless setEvent was called, because the constructors set only reason and critical.
        return event;
    }

    /**
     * Returns this, typed as ActionException, so it can be chained onto construction and the
     * result thrown directly, as in throw new ActionException(reason).setEvent(event).
     */
    public ActionException setEvent(PluginEventHolder event)
    {
        this.event = event;
        return this;
    }

    /**
     * Extra data which is connected with exception.
     */
    public Object getHint()
    {
        // Null unless setHint was called; the value comes back exactly as stored, so readers must
        // cast it to whatever type the thrower used.
        return hint;
    }

    /**
     * Chaining setter like setEvent; the hint is stored untyped as Object.
     */
    public ActionException setHint(Object hint)
    {
        this.hint = hint;
        return this;
    }

    /**
     * Detailed information got from transporter.
     */
    public String getTransporterDetails()
    {
        return transporterDetails;
    }

    /**
     * Chaining setter; findTransporterDetails treats a null or empty value stored here as absent
     * and keeps searching this exception's causes.
     */
    public ActionException setTransporterDetails( String transporterDetails )
    {
        this.transporterDetails = transporterDetails;
        return this;
    }

    /**
     * Walks the cause chain (at most MAX_CAUSE_DEPTH levels) looking for an
     * {@link ActionException} with non-empty transporter details.
     *
     * @param throwable A top exception.
     * @return The first transporter details found.
     */
    public static String findTransporterDetails( Throwable throwable )
    {
        // Counts every throwable examined, not just ActionException instances, so wrapper
        // exceptions of other types also use up the depth budget.
        int i = 0;

        // Stops at the end of the chain or after MAX_CAUSE_DEPTH throwables; a null argument skips
        // the loop and returns null.
        while ( ( throwable != null ) && ( i < MAX_CAUSE_DEPTH ) ) {
            i++;

            // Only ActionException, or a subclass, carries details; any other throwable is passed
            // over in favor of its cause.
            if ( throwable instanceof ActionException ) {
                String details = ( ( ActionException )throwable ).getTransporterDetails();
                // The first non-empty value wins, searching from the outermost throwable inward,
                // so details on an outer exception shadow any on its causes. Example: a
                // RuntimeException wraps an ActionException with empty details, which wraps one
                // with details x. The first pass skips the wrapper, the second finds an empty
                // string and continues, and the third returns x with i at 3.
                if ( ( details != null ) && !details.isEmpty() )
                    return details;
            }

            // getCause returns null at the end of the chain, which ends the loop; a chain that
            // loops back on itself is stopped only by the depth counter.
            throwable = throwable.getCause();
        }

        // Reached when no non-empty details were found within the depth limit, including when they
        // exist only deeper than 32 throwables.
        return null;
    }
}
