/*
 * Runs a sequence of tasks one at a time as a singly linked chain of commands. Each TaskCommand
 * wraps a TaskStrategy, and CommandPipeline appends commands at the chain's tail. executeCommands
 * runs only the first command. Each later command runs only when something calls
 * executeNextCommand, so a task that finishes asynchronously can advance the chain from its
 * completion callback.
 */
package com.branoro.vm.washer.utils;

/**
 * 命令模式和责任链模式结合执行多个耗时操作
 */

public class CommandAndChainPattern {

    public interface Command {
        void execute();
    }

    public interface TaskStrategy {
        void execute();
    }

    public interface ChainedCommand extends Command {
        void setNextCommand(Command command);

        Command getNextCommand();
    }

    /**
     * Running this command does not advance the chain; the next link is only stored for the
     * pipeline to follow.
     */
    public static class TaskCommand implements Command, ChainedCommand {
        private Command nextCommand;
        private TaskStrategy taskStrategy;

        public TaskCommand(TaskStrategy taskStrategy) {
            this.taskStrategy = taskStrategy;
        }

        @Override
        public void setNextCommand(Command command) {
            nextCommand = command;
        }

        @Override
        public Command getNextCommand() {
            return nextCommand;
        }

        @Override
        public void execute() {
            taskStrategy.execute();
        }
    }

    public static class CommandPipeline {
        private Command firstCommand;
        private Command currentCommand;

        /**
         * Walks from the head to the last ChainedCommand whose next link is null and attaches the
         * new command there. For example, adding C to A→B gives A→B→C. On an empty pipeline the
         * command becomes the head.
         */
        public void addCommand(Command command) {
            if (firstCommand != null) {
                Command nextCommand = firstCommand;
                while (nextCommand instanceof ChainedCommand) {
                    ChainedCommand curCommand = (ChainedCommand) nextCommand;
                    if (curCommand.getNextCommand() == null) {
                        break;
                    }
                    nextCommand = curCommand.getNextCommand();
                }
                ((ChainedCommand) nextCommand).setNextCommand(command);
            } else {
                firstCommand = command;
            }
        }

        public void executeCommands() {
            if (firstCommand != null) {
                // Marks the head as current, so executeNextCommand moves on to the second command.
                currentCommand = firstCommand;
                firstCommand.execute();
            }
        }

        /**
         * Advances currentCommand before running it. Once the tail has passed, currentCommand is
         * null, so a further call starts again from the head and runs its second command.
         */
        public void executeNextCommand() {
            if (currentCommand == null) {
                currentCommand = firstCommand;
            }
            if (currentCommand != null) {
                currentCommand = ((ChainedCommand) currentCommand).getNextCommand();
                if (currentCommand != null) {
                    currentCommand.execute();
                }
            }
        }
    }
}
