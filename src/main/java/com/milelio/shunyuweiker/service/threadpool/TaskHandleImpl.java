package com.milelio.shunyuweiker.service.threadpool;

public class TaskHandleImpl implements TaskHandle {
	
	private TaskQueue taskQueue	= null;
	private TaskObject taskObject	= null;
	private TaskThread taskThread	= null;
	private int state				= TASK_STATE_INITIALIZE;
	
	
	/*************************************************************************************
	 * 
	 *  Function	: TaskHandleImpl
	 *  Description	: 생성자
	 *	Parameter	:"taskQueue"	TaskQueue object, "taskObject" TaskObject object
	 *	Return Value: None
	 *	Remarks		: None
	 *  
	 *************************************************************************************/	
	protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject) {	
		this.taskQueue	= taskQueue;
		this.taskObject	= taskObject;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: cancel
	 *  Description	: 작업을 종료하한다.
	 *	Parameter	: None
	 *	Return Value: boolean	true : Work ends, false : Operation does not end.
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	public synchronized boolean cancel() {
		boolean	result = false;
		if(taskQueue==null){
			return result;
		}
		if (taskObject != null) {
			taskObject.stopTimeoutTimer();
		}
		
		switch (state) {
			case TaskHandle.TASK_STATE_WAITING:
				result = taskQueue.removeTask(this);
				taskObject.onCancelTask();
				break;
	
			case TaskHandle.TASK_STATE_RUNNING:
				taskQueue.terminateTaskRunning(taskThread, this);
				taskObject.onCancelTask();
				result = true;
				break;

			case TaskHandle.TASK_STATE_FINISHED:
				taskQueue.removeTask(this);
				break;
	
			case TaskHandle.TASK_STATE_CANCEL:
				taskQueue.removeTask(this);
				result = true;
				break;
	
			case TaskHandle.TASK_STATE_CANCELRUNNING:
				taskQueue.removeTask(this);
				result = true;
				break;

			
			case TaskHandle.TASK_STATE_INITIALIZE:
			default:
				break;
		}
		
		taskObject = null;
		return result;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: getTaskObject
	 *  Description	: Returns a TaskObject instance.
	 *	Parameter	: None
	 *	Return Value: TaskObject TaskObject instance
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	public TaskObject getTaskObject() {
		return taskObject;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: getTaskThread
	 *  Description	: Returns a TaskThread instance.
	 *	Parameter	: None
	 *	Return Value: TaskThread TaskThread instance assigned to the currently running operation (null if not assigned)
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	protected TaskThread getTaskThread() {
		return taskThread;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: setTaskThread
	 *  Description	: Allocates and executes threads for operation.
	 *	Parameter	: "taskThread"	TaskThread instance executed by the operation
	 *	Return Value: None
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	protected void setTaskThread(TaskThread taskThread) {
		this.taskThread	= taskThread;
	}

	/*************************************************************************************
	 * 
	 *  Function	: setState
	 *  Description	: Sets the current state of the operation.
	 *	Parameter	: "state"	Current Operation Status
	 *	Return Value: None
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	protected void setState(int state) {
		this.state	= state;
	}
	
	/*************************************************************************************
	 * 
	 *  Function	: getState
	 *  Description	: Current state of the operation is returned.
	 *	Parameter	: None
	 *	Return Value: int	int	Current Operation Status
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	public int getState() {
		return state;
	}

}
