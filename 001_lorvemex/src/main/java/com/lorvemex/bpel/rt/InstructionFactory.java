package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.utilities.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Factory for creating activity instructions for different languages.
 */
public class InstructionFactory
{

	/** The logger, declared first: the singleton's constructor logs while the class initialises. */
	private static Logger logger = Logger.getLogger(InstructionFactory.class.getName());

	/** Singleton instance. */
	private static final InstructionFactory instance = new InstructionFactory();

	/** The factory delegate that actually provides IInstruction implementations. */
	private IActivityInstructionFactory activityInstructionFactory;

	/**
	 * Instantiates a new InstructionFactory.
	 */
	protected InstructionFactory()
	{
		// This runs once, when the class initialises the eager singleton.
		super();

		try
		{
			// The delegate is named only by a string, so this class compiles without a reference
			// to it. The delegate must have a public no-argument constructor.
			Class<?> clazz = Class.forName("com.lorvemex.bpel.rt.java.JavaInstructionFactory");
			Constructor<?> constructor = clazz.getConstructor();
			Object instanze = constructor.newInstance();

			// An object of the wrong type is ignored without a log, leaving the delegate null just
			// as any caught failure below does.
			if (instanze instanceof IActivityInstructionFactory)
			{
				activityInstructionFactory = (IActivityInstructionFactory) instanze;
			}

		}
		catch (ClassNotFoundException e)
		{
			// Failures are logged, not rethrown, so getInstance still succeeds.
			logger.log(1000, "Class not found ", e);
		}
		catch (SecurityException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
		catch (NoSuchMethodException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
		catch (InstantiationException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			logger.log(1000, InstructionFactory.class.getSimpleName() + ":" + e.getMessage());
		}
	}

	/**
	 * Gets the named instance.
	 * 
	 * @return the instance
	 */
	public static InstructionFactory getInstance()
	{
		return instance;
	}

	/**
	 * Creates an activity instruction based on the specified executable activity and context.
	 * 
	 * @param executableActivity
	 *            the executable activity
	 * @param activityInstructionContext
	 *            the activity instruction context
	 * 
	 * @return the new IInstruction
	 */
	public IInstruction createActivityInstruction(IExecutableActivity executableActivity, IActivityInstructionContext activityInstructionContext)
	{
		// This throws NullPointerException when the constructor could not set the delegate.
		return activityInstructionFactory.createActivityInstruction(executableActivity, activityInstructionContext);
	}

}
