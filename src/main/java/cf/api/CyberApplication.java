/*
 * Contract between an application and its node: identity and clock, startup, and callbacks for
 * events, knowledge and expired knowledge.
 */
package cf.api;

public interface CyberApplication
{
 String name			();
 double time			();

 void	initialize		();

 void	handleKnowledgeExpired	(ApplicationKnowledge knowledge);
 void		handleEvent			(ApplicationEvent event);
 void 	handleKnowledge		(ApplicationKnowledge k);

 String	logRepLong		();
 String	logRepShort		();
}
