<#import "definitionForm.ftl" as f>
<@c.page "title.definition.edit"><@f.form "/definitionRegistry/" + importDefinition.id + "/edit"/></@c.page>
