/*
 * Spring component that holds the collaborators shared by all motion alert emailers and builds one
 * MotionAlertEmailer per MotionAlertEmailAction. Only the sender, the SMTP server looked up by the
 * action's id and the recipients come from the action; the other collaborators are passed
 * unchanged to every emailer.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.library.FusionFilesystem;
import com.melsalor.fusion.library.OrchidDataStreamApi;
import com.melsalor.fusion.library.TempDirectory;
import com.melsalor.fusion.notifications.MotionAlertEmailAction;
import com.melsalor.fusion.notifications.NotificationHelper;
import com.melsalor.fusion.notifications.motion.MotionAlertEmailerManager;
import com.melsalor.fusion.utility.PropertiesProvider;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class MotionAlertEmailerFactory
{
	/*********************************Private Member Declarations******************************/
	private final NotificationHelper notificationHelper;
	private final EmailClientFactory emailClientFactory;
	private final OrchidDataStreamApi orchidDataStreamApi;
	private final FusionFilesystem fusionFilesystem;
	private final TempDirectory.Factory tempDirectoryFactory;
	
	private final MotionAlertEmailerManager motionAlertEmailerManager;
	
	private final PropertiesProvider propertiesProvider;
	
	/***************************************Constructors*************************************/
	MotionAlertEmailerFactory(final NotificationHelper notificationHelper, final EmailClientFactory emailClientFactory,
		final OrchidDataStreamApi orchidDataStreamApi,
		@Qualifier("motionAlertTempDirFactory") final TempDirectory.Factory tempDirectoryFactory,
		final FusionFilesystem fusionFilesystem,
		final MotionAlertEmailerManager motionAlertEmailerManager, final PropertiesProvider propertiesProvider)
	{
		this.notificationHelper = notificationHelper;
		this.emailClientFactory = emailClientFactory;
		this.orchidDataStreamApi = orchidDataStreamApi;
		// Receives the bean qualified as "motionAlertTempDirFactory", so motion clips use that
		// temp directory factory.
		this.tempDirectoryFactory = tempDirectoryFactory;
		this.fusionFilesystem = fusionFilesystem;
		this.motionAlertEmailerManager = motionAlertEmailerManager;
		this.propertiesProvider = propertiesProvider;
	}
	
	/**
	 * Each call returns a new emailer, but every emailer shares the same manager instance, so
	 * tasks from all actions go to that one manager.
	 */
	public MotionAlertEmailer create(final MotionAlertEmailAction action)
	{
		return new MotionAlertEmailer(action.configuration.from, notificationHelper.getSmtpServer(action.smtpServerId),
			notificationHelper.getRecipients(action), emailClientFactory,
			orchidDataStreamApi,
			fusionFilesystem, tempDirectoryFactory, motionAlertEmailerManager,
			propertiesProvider);
	}
}
