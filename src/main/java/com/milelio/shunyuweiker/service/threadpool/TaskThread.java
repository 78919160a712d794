package com.milelio.shunyuweiker.service.threadpool;

public class TaskThread extends Thread {
	
	private TaskQueue taskQueue		= null;
	private boolean isTerminate		= false;
	
	
	/*************************************************************************************
	 * 
	 *  Function	: TaskThread
	 *  Description	: 생성자 
	 *	Parameter	: "taskQueue"	Task Object
	 *	Return Value: none
	 *	Remarks		: none
	 *  
	 *************************************************************************************/
	protected TaskThread(TaskQueue taskQueue) {
		this.taskQueue	= taskQueue;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: run
	 *  Description	: Thread acts according to the method
	 *	Parameter	: none
	 *	Return Value: none
	 *	Remarks		: none
	 *  
	 *************************************************************************************/
	@Override
	public void run() {
		taskQueue.increaseIdleCount();
		while (true) {
			TaskHandleImpl	taskHandlerImpl = null;
			try {
				if (taskQueue.getThreadCount() > taskQueue.getMaxThreadCount()) break;
				taskHandlerImpl	= taskQueue.obtainTask(this);
				if (taskHandlerImpl == null) break;
				
				taskQueue.decreaseIdleCount();
				
				try {
					TaskObject taskObject	= taskHandlerImpl.getTaskObject();
					if (taskObject != null) {
						taskObject.runTask();

						// Held against cancel: a task cancelled meanwhile ends as if interrupted.
						synchronized (taskHandlerImpl) {
							if (taskHandlerImpl.getState() != TaskHandle.TASK_STATE_RUNNING) throw new InterruptedException();
							taskHandlerImpl.setState(TaskHandle.TASK_STATE_FINISHED);
							taskQueue.increaseIdleCount();
							taskObject.onTaskResponse(TaskObject.RESPONSE_SUCCESS);
							taskHandlerImpl.cancel();
						}
					}
				}
				catch (InterruptedException e) {
					e.printStackTrace();
					// Idle again, also when terminated: leaving the loop counts it off once more.
					taskQueue.increaseIdleCount();
					if (isTerminate()) break;
				}
				
			}
			catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		
		taskQueue.decreaseIdleCount();
		taskQueue.deleteThread(this);
	}
	
	/*************************************************************************************
	 * Function	: setTerminate
	 * Explanation	: Stop the current thread from executing another task
	 *************************************************************************************/
	public void setTerminate(boolean isTerminate) {
		synchronized (this) {
			this.isTerminate	= isTerminate;
		}
	}
	
	/*************************************************************************************
	 * Function	: isTerminate
	 * Explanation	: Returns the exit arbitration of the current thread.
	 *************************************************************************************/
	public synchronized boolean isTerminate() {
		return isTerminate;
	}

}
